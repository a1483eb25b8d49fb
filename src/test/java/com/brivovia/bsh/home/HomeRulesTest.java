/*
 * Checks four home-screen rules under Robolectric: how DateUtil parses dates and does day, hour
 * and minute arithmetic; the age text HomeActivity.updateHeadline writes for a headline; which
 * stored update versions make checkUpdate prompt; and how ImageLoader and StreamCacheHolder treat
 * the headline images. The HomeActivity tests first go through loadedHome, which waits until the
 * activity's own first load has finished. Without that wait, a late reply could replace the
 * headlines or fields the test has just set. The update test writes to the shared SettingsStore
 * several times in a row, and each checkUpdate call reads the latest value written.
 */
package com.brivovia.bsh.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.HeadLineInfo;
import com.brivovia.bsh.data.UpdateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DateUtil;
import unnamed.DisplayType;
import unnamed.HttpRequester;
import unnamed.ImageLoader;
import unnamed.SettingsStore;
import unnamed.StreamCacheHolder;
import unnamed.UpdateDialog;

/** The rules the home jobs rest on: date arithmetic, the headline age text, the update-version rule. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
	/**
	 * Every expected date below comes from the same DateUtil.parseDate that the arithmetic relies
	 * on, so a change to the parser shows up in all the assertions at once.
	 */
	private static Date d(String text) {
		return DateUtil.parseDate(text);
	}

	@Test
	public void dateUtilDayAndMinuteArithmetic() throws Exception {
		// The seconds, minutes and date-only forms must each equal SimpleDateFormat's reading in
		// the default time zone, and a bare time with no date must give null rather than throw.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2012-03-01 08:05:09"), d("2012-03-01 08:05:09"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2012-03-01 08:05"), d("2012-03-01 08:05"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2012-03-01"), d("2012-03-01"));
		assertNull(d("8:05"));

		// The result is the first argument minus the second, here taken from strings: 1 day, 1
		// hour and 5 minutes is 1440 + 60 + 5 = 1505.
		assertEquals(1505, DateUtil.minutesBetween("2012-03-02 10:05:00", "2012-03-01 09:00:00"));
		// Whole minutes are cut toward zero: 9:00:00 minus 9:05:59 is -5 min 59 s, which gives -5
		// and not -6.
		assertEquals(-5, DateUtil.minutesBetween(d("2012-03-01 09:00:00"), d("2012-03-01 09:05:59")));
		// 12:30 minus 10:00 is 2.5 hours, which truncates to 2.
		assertEquals(2, DateUtil.hoursBetween(d("2012-03-01 12:30"), d("2012-03-01 10:00")));
		// The result is a signed difference in milliseconds: -90 s gives -90000.
		assertEquals(-90000, DateUtil.diffMillis(d("2012-03-01 10:00:00"), d("2012-03-01 10:01:30")));

		// compareDays counts calendar days and ignores the time of day: 00:10 and 23:50 the
		// evening before are only 20 minutes apart but one day apart.
		assertEquals(1, DateUtil.compareDays(d("2012-03-01 00:10"), d("2012-02-29 23:50")));
		assertEquals(0, DateUtil.compareDays(d("2012-03-01 23:59"), d("2012-03-01")));
		// 2012 is a leap year, so the span from 2011-03-01 to 2012-03-01 includes Feb 29 and is
		// 366 days; the noon time does not change the count.
		assertEquals(-366, DateUtil.compareDays(d("2011-03-01"), d("2012-03-01 12:00")));
		assertTrue(DateUtil.isSameDay(d("2012-03-01 00:00"), d("2012-03-01 23:59")));
		assertFalse(DateUtil.isSameDay(d("2012-03-01"), d("2012-03-02")));

		// nextDay, previousDay and shiftDays keep the time of day and step over Feb 29, 2012: Feb
		// 29 plus one day is Mar 1, and plus two days is Mar 2.
		assertEquals(d("2012-03-01 10:00"), DateUtil.nextDay(d("2012-02-29 10:00")));
		assertEquals(d("2012-02-29"), DateUtil.previousDay(d("2012-03-01")));
		assertEquals(d("2012-03-02 10:00"), DateUtil.shiftDays(d("2012-02-29 10:00"), 2));
	}

	/**
	 * Fills only the fields the age text reads; type 2 rows also read the duration and the url's
	 * extension.
	 */
	private static HeadLineInfo headline(int type, String datetime, String duration, String url) {
		HeadLineInfo info = new HeadLineInfo();
		info.type = type;
		info.title = "t";
		info.datetime = datetime;
		info.duration = duration;
		info.url = url;
		return info;
	}

	/**
	 * Replaces the headline list with this one item and shows index 0, so the returned text
	 * depends only on this headline and on lastUpdateTime.
	 */
	private static String age(HomeActivity home, HeadLineInfo info) {
		home.headlines.clear();
		home.headlines.add(info);
		home.headlineIndex = 0;
		home.updateHeadline();
		return home.headlineDescView.getText().toString();
	}

	/** A home screen whose own first load is over, so that no reply of it comes in later. */
	private static HomeActivity loadedHome() throws Exception {
		// The server must be running before create(), because create() starts the first load that
		// the wait below watches for.
		TestSupport.startServer();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
		TestSupport.waitUntil(() -> home.headlinesLoaded && !home.loading, "home's first load");
		return home;
	}

	@Test
	public void headlineAgeTextCountsFromTheReferenceTime() throws Exception {
		HomeActivity home = loadedHome();
		// Ages are counted from lastUpdateTime, not from the clock, so the expected texts are
		// exact: 10:05 minus 10:00 gives 5 minutes.
		home.lastUpdateTime = "2012-03-02 10:05:00";
		assertEquals("5分钟前", age(home, headline(1, "2012-03-02 10:00:00", "", null)));
		// 65 minutes are split into 1 hour and 5 minutes; at 1 day, 1 hour and 5 minutes the
		// minutes are dropped once days appear.
		assertEquals("1小时5分钟前", age(home, headline(1, "2012-03-02 09:00:00", "", null)));
		assertEquals("1天1小时前", age(home, headline(1, "2012-03-01 09:00:00", "", null)));
		// Type 2 puts the duration and the url's extension in upper case in front of the age (.MP4
		// stays MP4, .flv becomes FLV); a duration equal to the string "null" drops that prefix.
		assertEquals("06:02 MP4 - 5分钟前", age(home, headline(2, "2012-03-02 10:00:00", "06:02", "http://h/a.MP4")));
		assertEquals("01:00 FLV - 5分钟前", age(home, headline(2, "2012-03-02 10:00:00", "01:00", "http://h/a.flv")));
		assertEquals("5分钟前", age(home, headline(2, "2012-03-02 10:00:00", "null", "http://h/a.3gp")));
	}

	@Test
	public void updatePromptOnlyForAStoredVersionAfterTheAppsOwn() throws Exception {
		HomeActivity home = loadedHome();
		SettingsStore store = new SettingsStore(home);
		// Each of these versions must give -1 and open no dialog, while 2.1.1 below must prompt;
		// an empty version counts as no update.
		String[] noPrompt = { "", "2.1.0", "2.0.9", "1.9" };
		for (String version : noPrompt) {
			store.saveUpdateInfo(new UpdateInfo(version, "http://h/a.apk", 0, "c"));
			// The version is passed as the assertion message, so a failure names the version that
			// prompted.
			assertEquals(version, -1, home.checkUpdate());
		}
		assertNull(ShadowDialog.getLatestDialog());
		store.saveUpdateInfo(new UpdateInfo("2.1.1", "http://h/a.apk", 0, "c"));
		// The return value follows the stored third field, 0 here and 1 for 3.0; after both
		// prompts, the latest dialog is an UpdateDialog.
		assertEquals(0, home.checkUpdate());
		store.saveUpdateInfo(new UpdateInfo("3.0", "http://h/a.apk", 1, "c"));
		assertEquals(1, home.checkUpdate());
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		// No stored update info gives -1.
		store.saveUpdateInfo(null);
		assertEquals(-1, home.checkUpdate());
	}

	/** The headline image rules: a view keeps the newest url it was shown with; a cut download is not cached. */
	@Test
	public void headlineImagesKeepTheNewestUrlAndACutDownloadLeavesNoCacheFile() throws Exception {
		String base = TestSupport.startServer().base();
		Application app = RuntimeEnvironment.getApplication();
		StreamCacheHolder cache = StreamCacheHolder.instance;
		// This stream returns 5000 bytes and then throws, like a reset connection; put must then
		// leave no entry, so get returns null.
		cache.put("cut", new InputStream() {
			int n;

			@Override
			public int read() throws IOException {
				if (n++ < 5000)
					return 1;
				throw new IOException("connection reset");
			}
		});
		assertNull(cache.get("cut"));

		String newer = base + "/img/newer.png";
		// The newer image goes into the cache before either display call, so the older url is the
		// only one that has to be downloaded.
		cache.put(newer, new URL(newer).openStream());
		ImageLoader loader = new ImageLoader(cache, new HttpRequester(app, "an", null, null), false);
		ImageView view = new ImageView(app);
		// shown again before the older fetch ends: the older fetch shows nothing
		String older = base + "/img/older" + System.nanoTime() + ".png";
		loader.display(older, view, -1, -1, DisplayType.RESOURCE_IMG);
		loader.display(newer, view, -1, -1, DisplayType.RESOURCE_IMG);
		Drawable shown = view.getDrawable();
		// Once the older image is cached, its download has ended; the sleep and the main-looper
		// idle then let any result it posted run, before checking that the view still holds the
		// drawable it had after the newer display.
		TestSupport.waitUntil(() -> cache.get(older) != null, "the older image's download");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, view.getDrawable());
	}
}
