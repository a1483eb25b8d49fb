/*
 * Reacts to a pull-to-refresh gesture on the news list by setting the header's last-updated label
 * to the current date and time, then starting a reload through NewsActivity.refresh. The news
 * handler later calls onRefreshComplete to end the gesture.
 */
package unnamed;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.brivovia.bsh.news.NewsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final NewsActivity activity;

    public PullRefreshListener(NewsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        // 更新显示最后刷新时间的UI
        activity.pullListView.setLastUpdatedLabel(DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        activity.refresh();
    }

}
