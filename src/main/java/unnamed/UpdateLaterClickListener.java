/*
 * Postpone button: records a choice so dismissal skips onRetry, dismisses, then calls the
 * callback's onStop.
 */
package unnamed;

import android.content.DialogInterface;

class UpdateLaterClickListener implements DialogInterface.OnClickListener {
	final UpdateDialog dialog;

	UpdateLaterClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.userChose = true;
		dialogInterface.dismiss();
		dialog.listener.onStop();
	}
}
