package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.FeedbackActivity;

/** Set on the second page's submit button: sends the feedback. */
public class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity activity;

	public FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
