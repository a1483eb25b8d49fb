/*
 * Handles each start request and then stops itself. A "start" request reschedules every alarm
 * through AlarmHelper. An "alarm" request with a positive id looks that alarm up, opens
 * AlarmActivity with its tip and then cancels the alarm in the helper. Binding returns an
 * AlarmBinder built around this service.
 */
package com.brivovia.bsh.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import unnamed.AlarmBinder;
import unnamed.AlarmHelper;
import unnamed.Alarm;

public class AlarmService extends Service {
	
	private final IBinder binder = new AlarmBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		boolean start = intent.getBooleanExtra("start", false);
		if(start) {
			AlarmHelper helper = AlarmHelper.getInstance(this);
			helper.rescheduleAlarms(this);
		} else {
			boolean alarmed = intent.getBooleanExtra("alarm", false);
			if(alarmed) {
				int id = intent.getIntExtra("id", 0);
				// Ids of 0 or less count as missing; this matches the receiver's default of 0.
				if(id > 0) {
					AlarmHelper helper = AlarmHelper.getInstance(this);
					if(helper.hasAlarm(id)) {
						Alarm alarm = helper.getAlarm(id);
						// An alarm with no tip opens nothing, because AlarmActivity would finish
						// at once without one.
						if(alarm == null || TextUtils.isEmpty(alarm.tip)) {
							return;
						}
						
						Intent alarmIntent = new Intent(getApplicationContext(), AlarmActivity.class);
						// Starting an activity from a service context requires a new task.
						alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						alarmIntent.putExtra("tip", alarm.tip);
						startActivity(alarmIntent);
						
						helper.cancelAlarm(this, false, id);
					}
				}
			}
		}
		
		stopSelf();
	}
}
