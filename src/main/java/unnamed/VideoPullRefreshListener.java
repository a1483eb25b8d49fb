/*
 * On pull-to-refresh, stamps the list's last-updated label with the current date and time in
 * abbreviated form, then asks the activity to refresh. The label reflects the moment the pull
 * began, not when loading ends.
 */
package unnamed;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.brivovia.bsh.video.VideoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class VideoPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final VideoActivity activity;

	public VideoPullRefreshListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// 显示最后更新的时间
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The label is set before refresh is called, so it is already in place while the reload
		// runs.
		activity.pullToRefreshList.setLastUpdatedLabel(label);
		// 刷新
		activity.refresh();
	}
}
