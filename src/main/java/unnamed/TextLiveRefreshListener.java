package unnamed;

import android.view.View;

import com.brivovia.bsh.textlive.TextLiveActivity;

/**
 * The header refresh button of the text-live screen: reloads the shown day.
 */
public class TextLiveRefreshListener implements View.OnClickListener {

	final TextLiveActivity activity;

	public TextLiveRefreshListener(TextLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refresh();
	}
}
