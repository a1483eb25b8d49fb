/*
 * Handles a click on the load-more footer by showing the progress bar and asking NewsActivity for
 * the next page; the news handler hides the bar again after a successful load.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.news.NewsActivity;

public class ProgressClickListener implements View.OnClickListener
{
    final NewsActivity activity;

    public ProgressClickListener(NewsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadMore();
    }
}
