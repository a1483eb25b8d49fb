/*
 * Update-now button: records a choice so dismissal skips onRetry, dismisses, then calls the
 * callback's onStart.
 */
package unnamed;

import android.content.DialogInterface;

class UpdateNowClickListener implements DialogInterface.OnClickListener {

	final UpdateDialog dialog;

	UpdateNowClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.userChose = true;
		dialogInterface.dismiss();
		dialog.listener.onStart();
	}
}
