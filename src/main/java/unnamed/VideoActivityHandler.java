/*
 * Applies video load results to VideoActivity's fields and views, keyed by msg.what, and drops
 * messages once the activity is finishing. Each of the four handled codes clears loading and stops
 * the refresh icon's animation. A successful load adjusts the paging footer, merges the videos
 * into the list, updates the adapter and title, and clears firstLoad; the error codes close the
 * screen while firstLoad is still set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.video.VideoActivity;

import java.util.ArrayList;
import java.util.Date;

public class VideoActivityHandler extends Handler {

	final VideoActivity activity;

	public VideoActivityHandler(VideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		// 网络错误
		case 1000:
			activity.loading = false;
			activity.refreshImage.clearAnimation();
			// The network-error dialog is created once and kept in errorDialog. Later errors show
			// that same instance again.
			if (activity.errorDialog == null) {
				VideoLoadCallback callback = new VideoLoadCallback(activity);
				activity.errorDialog = NetErrorDialog.showNetError(activity, callback);
			} else
				activity.errorDialog.show();
			break;
		// 获取到视频了
		case 1014:
			activity.loading = false;
			ArrayList fetchedVideos = activity.loader.getVideoList();
			Date date = activity.loader.getVideoServerTime();
			// A short page ends paging, e.g. pageSize 20 with 12 fetched. The footer is removed
			// only when more than one footer is present and added only when fewer than two are, so
			// repeated full pages do not add it twice.
			if (fetchedVideos.size() < activity.pageSize) {
				activity.hasMorePages = false;
				if (activity.listView.getFooterViewsCount() > 1)
					activity.listView.removeFooterView(activity.footerView);
			} else {
				activity.hasMorePages = true;
				Logger.debug("bsh", activity.listView.getFooterViewsCount()+"");
				if (activity.listView.getFooterViewsCount() < 2)
					activity.listView.addFooterView(activity.footerView);
			}
			activity.footerProgress.setVisibility(View.GONE);

			// 是首次更新视频
			if (activity.page == 0) {
				 activity.videoList.clear();
			}
			activity.videoList.addAll(fetchedVideos);
			// firstLoad stays true until the first successful load. If an error arrives while it is
			// still true, the screen closes (see 1015 and 1016).
			if (activity.firstLoad) {
				activity.findViewById(R.id.progress_bottom).setVisibility(
						View.GONE);
				activity.firstLoad = false;
			}
			// The adapter measures each item's age against this date from the loader, not the
			// device clock.
			activity.adapter.setDate(date);
			activity.adapter.notifyDataSetChanged();
			activity.pullToRefreshList.onRefreshComplete();
			activity.refreshImage.clearAnimation();

			// Category values are read back from the loader after each successful load before
			// updateTitle runs.
			activity.category = activity.loader.videoLoader.categoryId;
			activity.subCategory = activity.loader.videoLoader.subCategory;
			activity.updateTitle();

			break;
		// 获取视频出错
		case 1015:
			activity.loading = false;
			activity.refreshImage.clearAnimation();
			AppUtils.showToast(activity, "获取视频出错，请稍候重试！");
			if (activity.firstLoad)
				activity.finish();
			break;
		// Like 1015 it closes the screen on a first load, but it also stops paging and removes the
		// footer, and shows its toast only on a first load.
		case 1016:
			activity.loading = false;
			activity.refreshImage.clearAnimation();
			activity.hasMorePages = false;
			if (activity.listView.getFooterViewsCount() > 1)
				activity.listView.removeFooterView(activity.footerView);
			if (activity.firstLoad) {
				AppUtils.showToast(activity, "获取视频出错，请稍候重试！");
				activity.finish();
			}
			break;
		default:
			break;
		}
	}
}
