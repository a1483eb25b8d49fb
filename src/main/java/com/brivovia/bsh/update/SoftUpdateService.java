package com.brivovia.bsh.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import unnamed.DataManager;
import unnamed.SettingsStore;

/**
 * Checks the server for a newer version in the background and stores the answer, which the
 * home screen's update dialog and the settings screen read back. It stops itself when the
 * check ends.
 */
public class SoftUpdateService extends Service implements Handler.Callback {

	DataManager dataManager;

	Handler handler = new Handler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (dataManager == null) {
			dataManager = new DataManager();
			dataManager.fetchUpdateInfo(this, handler);
		}
	}

	/**
	 * 1007: the reply was parsed and is stored (no update in it clears the record); a network
	 * (1000) or parse (1008) failure keeps what was stored before.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1007) {
			SettingsStore.create(this).saveUpdateInfo(dataManager.getUpdateInfo());
		}
		dataManager = null;
		stopSelf();
		return true;
	}
}
