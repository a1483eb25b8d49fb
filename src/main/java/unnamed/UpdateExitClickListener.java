package unnamed;

import android.content.DialogInterface;

class UpdateExitClickListener implements DialogInterface.OnClickListener {

	final UpdateDialog dialog;

	UpdateExitClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Set before dismiss so that UpdateDismissListener skips onRetry.
		dialog.userChose = true;
		arg0.dismiss();
		dialog.listener.onCancel();
	}

}
