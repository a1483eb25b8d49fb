/*
 * A last-item listener holding a VideoActivity whose callback is empty, so reaching the last item
 * triggers nothing here.
 */
package unnamed;

import com.brivovia.bsh.video.VideoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class VideoLoadListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final VideoActivity activity;

	public VideoLoadListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
	}
}
