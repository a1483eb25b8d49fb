/*
 * Net-error dialog callback: retry loads more through VideoActivity.loadMoreFor, and going back
 * closes the activity only when no videos have loaded.
 */
package unnamed;

import com.brivovia.bsh.video.VideoActivity;

public class VideoLoadCallback implements NetErrorListener {

	final VideoActivity activity;

	VideoLoadCallback(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		VideoActivity.loadMoreFor(activity);
	}

	@Override
	public void onGoBack() {
		if (activity.videoList == null || activity.videoList.size() == 0)
			activity.finish();
		activity.refreshImage.clearAnimation();
	}
}
