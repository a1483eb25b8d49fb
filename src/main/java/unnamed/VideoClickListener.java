package unnamed;

import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.video.VideoActivity;

/**
 * Header buttons of the video list: refresh reloads from page 0, filter shows the category menu.
 * Other ids are ignored.
 */
public class VideoClickListener implements View.OnClickListener {

	final VideoActivity activity;

	public VideoClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_btn_refresh_layout)
			activity.refresh();
		else if (v.getId() == R.id.header_btn_filter_layout)
			VideoActivity.showMenuFor(activity);
	}
}
