package unnamed;

import android.view.View;

import com.brivovia.bsh.video.VideoActivity;

public class VideoRetryClickListener implements View.OnClickListener {

	final VideoActivity activity;

	public VideoRetryClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The retry click only delegates to VideoActivity's static hideMenuFor.
		VideoActivity.hideMenuFor(activity);
	}
}
