/*
 * Shows the splash layout, sets up the ad and offers SDKs, migrates the local database, and then
 * hands further start-up work to a background thread.
 */
package com.brivovia.bsh.home;

import android.content.Intent;
import android.os.Bundle;

import com.brivovia.bsh.BaseActivity;
import com.brivovia.bsh.R;
import com.brivovia.bsh.update.SoftUpdateService;

import net.youmi.android.AdManager;
import net.youmi.android.appoffers.YoumiOffersManager;

import unnamed.AppUtils;
import unnamed.SettingsStore;
import unnamed.SplashStartTask;

public class SplashActivity extends BaseActivity {
	private void startBackgroundTask() {
		// SplashStartTask runs off the UI thread, so onCreate returns without waiting for it.
		Thread thread = new Thread(new SplashStartTask(this));
		thread.start();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		AdManager.init(getApplicationContext(), "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", 16, false);
		AdManager.setDonotClearWebViewCache();
		AdManager.disableUpdateApp();
		YoumiOffersManager.init(this, "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");
		// The result gates the check below: SoftUpdateService starts only on a later run when no
		// migration happened.
		boolean migrated = AppUtils.migrateDatabase(this);
		SettingsStore settings = SettingsStore.create(this);
		if(!settings.isFirstRun() && !migrated) {
			Intent intent = new Intent(this, SoftUpdateService.class);
			startService(intent);
		}
		startBackgroundTask();
	}
}
