package unnamed;

import android.view.View;

import com.brivovia.bsh.video.VideoActivity;

public class VideoMenuHideListener implements View.OnClickListener {

	final VideoActivity activity;

	public VideoMenuHideListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A click on the menu's backdrop only delegates to VideoActivity's static hideMenuFor.
		VideoActivity.hideMenuFor(activity);
	}
}
