package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The "set time" button of the time_error dialog: the match time is already past by the phone's
 * clock, so this opens the system date and time settings.
 */
class SetTimeClickListener implements DialogInterface.OnClickListener {
	final AlarmHelper helper;
	final Context context;

	SetTimeClickListener(AlarmHelper helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		context.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
	}
}
