package unnamed;

import android.view.View;

import com.brivovia.bsh.video.VideoActivity;

public class VideoViewClickListener implements View.OnClickListener {

	final VideoActivity activity;

	public VideoViewClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Passes the clicked view itself on to the activity's onMenuClick.
		activity.onMenuClick(v);
	}
}
