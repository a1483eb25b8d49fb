/*
 * Shows a reminder whose text comes from the intent's "tip" extra. onCreate opens a dialog with
 * that text, starts a looping alarm sound, schedules an AlarmTimerTask and takes a wake lock that
 * turns the screen on. Without a tip the activity finishes at once. The player and the wake lock
 * are fields shared by these steps: stopAlarm silences the player from outside, and onDestroy
 * releases the lock.
 */
package com.brivovia.bsh.alarm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.brivovia.bsh.BaseActivity;
import com.brivovia.bsh.R;

import java.util.Timer;

import unnamed.AlarmDismissListener;
import unnamed.AlarmDialogDismissListener;
import unnamed.AlarmTimerTask;
import unnamed.CustomDialog;
import unnamed.Logger;

public class AlarmActivity extends BaseActivity {
	Timer timer;
	MediaPlayer mediaPlayer;
	WakeLock wakeLock;
	String tip=null;
	
	/**
	 * Static entry that stops the sound of the given activity, which must not be null.
	 */
	static public void stopAlarm(AlarmActivity activity)
	{
		activity.stopPlayer();
	}
	
	/**
	 * The stopped player is released. Clearing the field lets the next playAlarmSound build a fresh
	 * player instead of restarting a stopped one.
	 */
	private void stopPlayer() {
		if(mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * The dialog's only button carries AlarmDismissListener. The dismiss listener is set on the
	 * Dialog itself, so it runs however the dialog closes.
	 */
	protected void showAlarmDialog()
	{
		AlarmDismissListener cancelListener = new AlarmDismissListener(this);
		AlarmDialogDismissListener dismissListener = new AlarmDialogDismissListener(this);
		Dialog dlg = CustomDialog.showDialog(this, getString(R.string.tip),
					1, tip, getString(R.string.known),cancelListener, null, null);
		dlg.setOnDismissListener(dismissListener);
	}
	
	@SuppressWarnings("deprecation")
	public void playAlarmSound(Context context) {
		if(mediaPlayer == null) mediaPlayer = new MediaPlayer();
		// A player that this method has already started is looping, so a second call leaves it
		// playing instead of setting a new data source on it.
		if(!mediaPlayer.isLooping() && !mediaPlayer.isPlaying()) {
			try {
				AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	 			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
	 			if (uri == null) {
		 			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	 				if (uri == null) {
		 				uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	 				}
	 			}
	 			// Sets the alarm stream to its maximum volume with flags 0, so no volume UI is
	 			// shown.
	 			manager.setStreamVolume(AudioManager.STREAM_ALARM, manager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
	 			mediaPlayer.setDataSource(context, uri);
				mediaPlayer.prepare();
		 		mediaPlayer.setLooping(true);
		 		mediaPlayer.start();
		 		Logger.debug("tnet", "alarm");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Full wake locks are deprecated on the platform, hence the suppression. ON_AFTER_RELEASE
	 * keeps the screen on briefly after the lock is released.
	 */
	@SuppressWarnings("deprecation")
	void  acquireWakeLock(Context context)
	{
		PowerManager power = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, not just keeping it
		// on. The lock is kept until onDestroy releases it.
		int mask = PowerManager.FULL_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE;
		wakeLock = power.newWakeLock(mask, "");
 		wakeLock.acquire();	
	}
	
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		tip = extras.getString("tip");
		if(tip != null) {
			showAlarmDialog();
			playAlarmSound(this);
			timer = new Timer();
			// The task runs once, 300000 ms (five minutes) after the alarm starts.
			timer.schedule(new AlarmTimerTask(this), 300000L);
			acquireWakeLock(this);
		} else {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// wakeLock is null on the no-tip path, because no lock was made there. isHeld guards
		// against releasing a lock that is no longer held.
		if(wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
