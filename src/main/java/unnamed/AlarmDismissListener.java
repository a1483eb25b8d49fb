/*
 * Dialog button handler that dismisses the dialog, stops the alarm through
 * AlarmActivity.stopAlarm, and then finishes the activity, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.brivovia.bsh.alarm.AlarmActivity;

public class AlarmDismissListener implements DialogInterface.OnClickListener {
	final AlarmActivity activity;

	public AlarmDismissListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		AlarmActivity.stopAlarm(activity);
		activity.finish();
	}
}
