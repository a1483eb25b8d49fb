package unnamed;

import android.content.DialogInterface;

import com.brivovia.bsh.alarm.AlarmActivity;

/**
 * Handles any dismissal of the alarm dialog, such as Back, the way AlarmDismissListener handles
 * its button: it stops the alarm, then finishes the activity.
 */
public class AlarmDialogDismissListener implements DialogInterface.OnDismissListener {
	final AlarmActivity activity;

	public AlarmDialogDismissListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AlarmActivity.stopAlarm(activity);
		activity.finish();
	}
}
