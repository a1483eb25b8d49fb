package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.FeedbackActivity;

/** Set on the first page's done button: moves on to the contact page. */
public class FeedbackNextPageListener implements View.OnClickListener {
	final FeedbackActivity activity;

	public FeedbackNextPageListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goToNextPage();
	}
}
