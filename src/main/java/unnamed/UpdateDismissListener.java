/*
 * On a dismissal with no recorded button choice, asks the dialog's callback to retry through
 * onRetry.
 */
package unnamed;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnDismissListener {

	final UpdateDialog dialog;

	UpdateDismissListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (dialog.userChose == false) {
			dialog.listener.onRetry();
		}
	}
}
