/*
 * Click listener for the news screen's header: a click on the refresh layout reloads the news
 * through the activity's refresh, and any other view is ignored.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.news.NewsActivity;

public class NewsRefreshClickListener implements View.OnClickListener
{
    final NewsActivity activity;

    public NewsRefreshClickListener(NewsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 当点击了refresh按钮时
            case R.id.header_btn_refresh_layout:
                activity.refresh();
                break;
            default:
                break;
        }
    }

}
