package unnamed;

import android.view.View;

import com.brivovia.bsh.video.VideoActivity;

/**
 * The "more" footer row of the video list: shows its spinner and asks for the next page, as
 * ProgressClickListener does for the news list.
 */
public class VideoMoreClickListener implements View.OnClickListener {

	final VideoActivity activity;

	public VideoMoreClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.footerProgress.setVisibility(View.VISIBLE);
		activity.loadMore();
	}
}
