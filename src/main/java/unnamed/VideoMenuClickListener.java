/*
 * Forwards every click to the activity's onMenuClick with the clicked view.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.video.VideoActivity;

public class VideoMenuClickListener implements View.OnClickListener {

	final VideoActivity activity;

	public VideoMenuClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onMenuClick(v);
	}
}
