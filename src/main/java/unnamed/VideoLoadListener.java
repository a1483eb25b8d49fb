package unnamed;

import com.brivovia.bsh.video.VideoActivity;

public class VideoLoadListener implements LoadCallback {

	final VideoActivity activity;

	public VideoLoadListener(VideoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empty, so load events from this callback cause no action.
	 */
	@Override
	public void onLoad() {
	}
}
