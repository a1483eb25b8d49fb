/*
 * A timer task that, when it fires, passes its stored activity to AlarmActivity.stopAlarm.
 */
package unnamed;

import com.brivovia.bsh.alarm.AlarmActivity;

import java.util.TimerTask;

public class AlarmTimerTask extends TimerTask {

	final AlarmActivity activity;

	public AlarmTimerTask(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AlarmActivity.stopAlarm(activity);
	}
}
