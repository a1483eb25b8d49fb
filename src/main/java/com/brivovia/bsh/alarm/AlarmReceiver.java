/*
 * Forwards an alarm broadcast to AlarmService, copying its "id" extra (0 when absent) and marking
 * the start with alarm=true.
 */
package com.brivovia.bsh.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra("id", 0);
		
		Intent i = new Intent(context, AlarmService.class);
		i.putExtra("alarm", true);
		i.putExtra("id", id);
		
		context.startService(i);
	}
}
