/*
 * Turns FeedbackTask's result message into UI on the feedback screen: it closes the wait dialog,
 * then shows a toast or the network dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.brivovia.bsh.R;
import com.brivovia.bsh.setting.FeedbackActivity;

/**
 * Receives FeedbackTask's result: 1005 sent, 1006 refused by the server, 1000 no network (the
 * network dialog, whose retry submits the form again).
 */
public class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	public FeedbackHandler(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A reply arriving after the screen began finishing is dropped, so nothing is shown on a
		// closing window.
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissWaitDialog();

		switch (msg.what) {
		case 1005:
			AppUtils.showCenteredToast(activity, R.string.feedback_success);
			break;
		case 1006:
			AppUtils.showCenteredToast(activity, R.string.feedback_failed);
			break;
		case 1000:
			// The network dialog is built once and kept on the activity; later failures show that
			// same dialog again.
			if (activity.dialog == null) {
				activity.dialog = NetErrorDialog.showNetError(activity, new NetErrorListener() {
					@Override
					public void onRetry() {
						activity.submit();
					}

					@Override
					public void onGoBack() {
					}
				});
			} else {
				activity.dialog.show();
			}
			break;
		}
	}
}
