/*
 * Reaching the last item of the news list does nothing; the activity is kept but never read.
 */
package unnamed;

import com.brivovia.bsh.news.NewsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class NoOpLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener
{
    final NewsActivity activity;

    public NoOpLastItemListener(NewsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible()
    {
    }

}
