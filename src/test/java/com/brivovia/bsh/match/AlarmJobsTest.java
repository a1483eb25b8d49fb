/*
 * Drives reminders from start to end. AlarmHelper.setAlarm schedules a PendingIntent in the shadow
 * AlarmManager. fire sends it, runs the AlarmService it starts, and returns the activity intent
 * the service starts. AlarmActivity then shows the tip in a dialog, loops the alarm ringtone and
 * holds a wake lock until the dialog is dismissed. The boot test clears the scheduled alarms,
 * checks that a boot broadcast starts the service only when auto start is on, and checks that the
 * service schedules the saved reminder again. Alarms are found by the "id" extra of their saved
 * intent, so each test uses ids of its own.
 */
package com.brivovia.bsh.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.alarm.AlarmActivity;
import com.brivovia.bsh.alarm.AlarmService;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import unnamed.AlarmHelper;
import unnamed.SettingsStore;

/** Issue 6, jobs 6 and 7: a reminder fires, and reminders are set again after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
	static final long MINUTE = 60000;

	/**
	 * Returns the scheduled alarm whose saved intent carries this id, or null if there is none; an
	 * id of 0 would also match intents that lack the extra, since 0 is the default.
	 */
	static ShadowAlarmManager.ScheduledAlarm scheduled(int id) {
		Application app = RuntimeEnvironment.getApplication();
		for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (shadowOf(s.operation).getSavedIntent().getIntExtra("id", 0) == id) {
				return s;
			}
		}
		return null;
	}

	static String inHours(int hours) {
		// The time is formatted to the minute, so parsing it back later gives an exact kickoff
		// with no seconds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + hours * 60 * MINUTE));
	}

	/** Fires the reminder's broadcast and runs the service it starts; returns the activity it starts. */
	static Intent fire(ShadowAlarmManager.ScheduledAlarm s) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// send() delivers the broadcast and idling the main looper runs its receiver. The started
		// service is only recorded, so it is built and started by hand here.
		// getNextStartedActivity returns null if the service started nothing.
		s.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Reads a private field by reflection, here the activity's MediaPlayer.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void reminderFiresShowsTipPlaysAndStops() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Without media info for the default alarm ringtone, ShadowMediaPlayer cannot prepare and
		// play it; 60000 is its duration in milliseconds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		AlarmHelper helper = AlarmHelper.getInstance(app);
		String tip = "英超第20轮, 阿森纳 VS 曼城 ,比赛即将开始！";
		assertTrue(helper.setAlarm(app, false, 9101, inHours(3), tip));
		Intent shown = fire(scheduled(9101));
		assertEquals(AlarmActivity.class.getName(), shown.getComponent().getClassName());
		// A fired reminder is removed from the helper's list.
		assertFalse(helper.hasAlarm(9101));

		ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, shown).setup();
		AlarmActivity a = screen.get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(tip, ((TextView) d.findViewById(R.id.message)).getText().toString());
		MediaPlayer player = (MediaPlayer) field(a, "mediaPlayer");
		assertTrue(player.isPlaying() && player.isLooping());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// The positive button stops playback, closes the dialog and finishes the activity; the
		// wake lock is only released on destroy, which is why destroy runs before the last check.
		d.findViewById(R.id.positive_btn).performClick();
		assertFalse(d.isShowing() || player.isPlaying());
		assertTrue(a.isFinishing());
		screen.destroy();
		assertFalse(lock.isHeld());

		// any other dismiss (Back) stops it too
		AlarmActivity b = Robolectric.buildActivity(AlarmActivity.class, shown).setup().get();
		MediaPlayer second = (MediaPlayer) field(b, "mediaPlayer");
		// cancel() goes through the dialog's cancel path, and the idle delivers the dismiss it
		// posts.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isPlaying());
		assertTrue(b.isFinishing());

		// a cancelled reminder's broadcast shows nothing
		assertTrue(helper.setAlarm(app, false, 9102, inHours(3), tip));
		// The alarm is looked up before cancelAlarm, so it can still be sent afterwards; the
		// cancelled reminder must then start no activity.
		ShadowAlarmManager.ScheduledAlarm cancelled = scheduled(9102);
		helper.cancelAlarm(app, false, 9102);
		assertNull(fire(cancelled));
	}

	@Test
	public void bootSetsPendingRemindersAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmHelper helper = AlarmHelper.getInstance(app);
		String time = inHours(50);
		assertTrue(helper.setAlarm(app, false, 9201, time, "tip"));
		// a reboot: the alarms are gone and a new process reads the saved list
		ShadowAlarmManager.reset();
		MatchListRulesTest.resetAlarms();

		// With auto start off, the boot broadcast must start no service.
		new SettingsStore(app).setAutoStart(false);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		new SettingsStore(app).setAutoStart(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertTrue(start.getBooleanExtra("start", false));
		Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
		long kickoff = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
		// The trigger is five minutes before the saved kickoff, for example 13:55 for a 14:00
		// match, exact to the millisecond because the saved time has no seconds.
		assertEquals(kickoff - 5 * MINUTE, scheduled(9201).triggerAtTime);
	}
}
