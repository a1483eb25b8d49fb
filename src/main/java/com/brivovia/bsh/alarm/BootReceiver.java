package com.brivovia.bsh.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SettingsStore;

/**
 * When the phone has started and the settings' auto-start is on, asks AlarmService to set the
 * saved reminders again, since the AlarmManager forgets them on reboot.
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (new SettingsStore(context).isAutoStart()) {
			Intent i = new Intent(context, AlarmService.class);
			i.putExtra("start", true);
			context.startService(i);
		}
	}
}
