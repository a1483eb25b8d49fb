/*
 * Exercises MatchDetailActivity against the test server: loading details by match id, trimming the
 * headline image cache, tab clicks and swipes moving the pager and tab pointer, refresh, opening
 * news, video and live rows, the floating menu's reminder and share items, the error dialogs, and
 * the rules for missing pages and reminder times. open starts the server and waits until loading
 * has ended with a detail bound. settle and pagerAt advance the main looper in 100 ms steps until
 * a condition holds, because animations and the pager's scroller only move when the clock runs.
 * Tests that point ServerConfig.serverUrl elsewhere get a working server back through startServer.
 */
package com.brivovia.bsh.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.CommonMatchDetail;
import com.brivovia.bsh.setting.SettingActivity;
import com.brivovia.bsh.web.WebActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlarmHelper;
import unnamed.NetErrorDialog;
import unnamed.ServerErrorDialog;
import unnamed.ServerConfig;

/** Issue 6, jobs 1-5 and 8: the match detail screen against the engine and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailJobsTest {

	/**
	 * startServer also restores the server url, which tests that point it elsewhere rely on.
	 * setup() runs the full lifecycle, but the load finishes later, hence the wait for loading to
	 * end with a detail bound.
	 */
	static MatchDetailActivity open(int id) throws Exception {
		TestSupport.startServer();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class).putExtra("matchid", id);
		MatchDetailActivity a = Robolectric.buildActivity(MatchDetailActivity.class, i).setup().get();
		TestSupport.waitUntil(() -> !a.loading && a.detail != null, "detail of " + id);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the clock on (animations, the pager's scroller) until the condition holds. */
	static void settle(BooleanSupplier c, String what) {
		// Each check first advances the main looper by 100 ms, so conditions that need animations
		// or scrolling to progress can become true.
		TestSupport.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return c.getAsBoolean();
		}, what);
	}

	/**
	 * computeScroll advances the pager's scroller; page k is reached when scrollX equals k pager
	 * widths, for example 2 × width for page 2.
	 */
	static void pagerAt(MatchDetailActivity a, int page) {
		settle(() -> {
			a.pager.computeScroll();
			return a.pager.getScrollX() == page * a.pager.getWidth();
		}, "pager at page " + page);
	}

	/**
	 * Sends a down, three moves and an up at y = 100 within 20 ms; going from 300 to 20 moves 280
	 * px left, toward the next page, and the reverse goes back.
	 */
	static void swipe(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float[] xs = { from, (from + to) / 2, to };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		for (float x : xs) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 100, 0));
	}

	@Test
	public void opensDetailAndOpensItAgain() throws Exception {
		MatchDetailActivity a = open(1501);
		assertTrue(shown(a, R.id.detail_title_match_vs_layout));
		assertEquals("广州恒大", text(a, R.id.detail_title_home_name));
		assertEquals("山东鲁能", text(a, R.id.detail_title_guest_name));
		assertEquals("3 - 0", text(a, R.id.detail_title_vs_score));
		assertEquals("3:0", text(a, R.id.detail_result_value));
		assertTrue(text(a, R.id.detail_time_value).endsWith(" 19:30:00"));
		assertEquals("天河体育场", text(a, R.id.detail_location_value));
		assertEquals("CCTV-5\n广东体育", text(a, R.id.detail_channel_value));
		assertEquals("中超", text(a, R.id.detail_league_value));
		assertEquals(1, ((ListView) a.findViewById(R.id.detail_news_list)).getAdapter().getCount());
		assertEquals(1, ((ListView) a.findViewById(R.id.detail_video_list)).getAdapter().getCount());
		View live = a.findViewById(R.id.detail_layout);
		// Live rows are found by their tag; the row tagged 1 opens textLiveList[1] in a later
		// test, and no row is tagged 2.
		assertEquals("腾讯视频直播：广州恒大 vs 山东鲁能", ((TextView) live.findViewWithTag(1).findViewById(R.id.item_title)).getText().toString());
		assertNull(live.findViewWithTag(2));
		assertFalse(shown(a, R.id.progress_bottom));

		// Match 1504 uses the plain title, and its news and video pages show the empty views.
		MatchDetailActivity b = open(1504);
		assertTrue(shown(b, R.id.detail_title_match_plain_layout));
		assertFalse(shown(b, R.id.detail_title_match_vs_layout));
		assertEquals("F1巴林站排位赛", text(b, R.id.detail_title_match_name));
		assertTrue(shown(b, R.id.no_news_view) && shown(b, R.id.no_video_view));
		assertFalse(shown(b, R.id.detail_news_list) || shown(b, R.id.detail_video_list));
		assertFalse(shown(b, R.id.detail_live) || shown(b, R.id.detail_result));

		// again: the engine already holds the detail, so it is shown from there
		MatchDetailActivity c = open(1501);
		assertEquals("3 - 0", text(c, R.id.detail_title_vs_score));
		assertEquals("CCTV-5\n广东体育", text(c, R.id.detail_channel_value));
		assertNotNull(c.findViewById(R.id.detail_layout).findViewWithTag(1));
		assertFalse(shown(c, R.id.progress_bottom));
	}

	@Test
	public void openingTrimsTheHeadlineImageCacheToTheNewest16() throws Exception {
		// The directory is emptied first so that exactly 21 files exist: img0 to img19, aged 0 to
		// 19 minutes, plus one dated a day ahead.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head");
		dir.mkdirs();
		for (File old : dir.listFiles())
			old.delete();
		long now = System.currentTimeMillis();
		for (int k = 0; k < 20; k++) {
			File f = new File(dir, "img" + k);
			Files.write(f.toPath(), new byte[] { 1 });
			assertTrue(f.setLastModified(now - k * 60000L));
		}
		// a file dated in the future (the clock was turned back) sorts after every other
		File future = new File(dir, "latest");
		Files.write(future.toPath(), new byte[] { 1 });
		assertTrue(future.setLastModified(now + 86400000L));
		open(1501);
		// The trim is awaited: 21 files minus the 5 dropped (img16 to img19 and the future-dated
		// one) leaves the 16 newest.
		TestSupport.waitUntil(() -> dir.list().length == 16, "the trim");
		for (int k = 0; k < 16; k++)
			assertTrue("img" + k + " kept", new File(dir, "img" + k).exists());
		assertFalse(future.exists());
	}

	@Test
	public void tabsAndSwipesMoveThePager() throws Exception {
		MatchDetailActivity a = open(1501);
		// A tab click sets the title and currentTab at once, but the pager only reaches the page
		// as the clock runs.
		a.findViewById(R.id.video_icon).performClick();
		assertEquals(a.getString(R.string.relate_video), a.titleText.getText().toString());
		assertEquals(2, a.currentTab);
		pagerAt(a, 2);
		a.findViewById(R.id.info_icon).performClick();
		assertEquals(a.getString(R.string.match_info), a.titleText.getText().toString());
		pagerAt(a, 0);

		// Swiping left from the info page moves to news, tab 1; swiping right goes back to info.
		swipe(a.pager, 300, 20);
		assertEquals(a.getString(R.string.relate_news), a.titleText.getText().toString());
		assertEquals(1, a.currentTab);
		pagerAt(a, 1);
		swipe(a.pager, 20, 300);
		assertEquals(a.getString(R.string.match_info), a.titleText.getText().toString());
		pagerAt(a, 0);

		// opened again, the engine holds the detail: onCreate shows it, and what it posts runs
		// before the first layout, as on a device. The pointer still slides to the same places.
		Intent i = new Intent(a, MatchDetailActivity.class).putExtra("matchid", 1501);
		ActivityController<MatchDetailActivity> c = Robolectric.buildActivity(MatchDetailActivity.class, i).create();
		// Idling between create and start runs what onCreate posted before the activity has been
		// laid out.
		shadowOf(Looper.getMainLooper()).idle();
		MatchDetailActivity b = c.start().postCreate(null).resume().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(b.loading);
		// Compares where the pointer ends for a, which loaded over the network, and b, which was
		// shown from the engine.
		int[] news = new int[2], video = new int[2];
		MatchDetailActivity[] both = { a, b };
		for (int k = 0; k < 2; k++) {
			both[k].findViewById(R.id.news_icon).performClick();
			news[k] = pointerX(both[k]);
			both[k].findViewById(R.id.video_icon).performClick();
			video[k] = pointerX(both[k]);
		}
		// The news pointer must lie right of 0 and left of the video pointer, and both positions
		// must match between the two activities.
		assertTrue(0 < news[1] && news[1] < video[1]);
		assertEquals(news[0], news[1]);
		assertEquals(video[0], video[1]);
	}

	/** Where the tab pointer's slide ends. */
	static int pointerX(MatchDetailActivity a) {
		// Restarts the pointer's slide at time 0, evaluates it at its full duration and reads the
		// x translation from the matrix; a tab click must have set this animation first.
		Animation slide = a.navPointer.getAnimation();
		slide.initialize(0, 0, 0, 0);
		slide.setStartTime(0);
		Transformation t = new Transformation();
		slide.getTransformation(slide.getDuration(), t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return Math.round(m[Matrix.MTRANS_X]);
	}

	@Test
	public void refreshReloadsToFirstTabAndSettingsOpens() throws Exception {
		MatchDetailActivity a = open(1603);
		CommonMatchDetail before = a.detail;
		// Switching to news first shows that a refresh returns to tab 0. During the load the
		// refresh icon animates, and afterwards a new detail object is bound and the animation is
		// cleared.
		a.findViewById(R.id.news_icon).performClick();
		a.findViewById(R.id.header_btn_refresh_layout).performClick();
		assertTrue(a.loading);
		assertNotNull(a.refreshImg.getAnimation());
		TestSupport.waitUntil(() -> !a.loading, "refresh");
		assertNotSame(before, a.detail);
		assertNull(a.refreshImg.getAnimation());
		assertEquals(0, a.currentTab);
		assertEquals(a.getString(R.string.match_info), a.titleText.getText().toString());
		pagerAt(a, 0);

		a.findViewById(R.id.header_btn_setting_layout).performClick();
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void newsVideoAndLiveRowsOpen() throws Exception {
		MatchDetailActivity a = open(1501);
		// Clears earlier recorded starts, so next() returns only the intents from the clicks
		// below.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ListView news = (ListView) a.findViewById(R.id.detail_news_list);
		news.performItemClick(null, 0, 0);
		Intent web = next();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(a.detail.newsList[0].url, web.getStringExtra("u"));

		ListView videos = (ListView) a.findViewById(R.id.detail_video_list);
		videos.performItemClick(null, 0, 0);
		Intent play = next();
		// A video row opens a view intent with the mp4 type and the row's url as its data.
		assertEquals("video/mp4", play.getType());
		assertEquals(a.detail.videoList[0].url, play.getDataString());

		a.findViewById(R.id.detail_layout).findViewWithTag(1).performClick();
		Intent live = next();
		assertEquals(WebActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(a.detail.textLiveList[1].url, live.getStringExtra("u"));
	}

	@Test
	public void floatingMenuRemindsAndShares() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// before the first load has bound a match, its menu taps do nothing
		ServerConfig.serverUrl = "http://127.0.0.1:1/APP_ISF/ISFServlet";
		Intent none = new Intent(app, MatchDetailActivity.class).putExtra("matchid", 9999);
		MatchDetailActivity early = Robolectric.buildActivity(MatchDetailActivity.class, none).setup().get();
		// Each item is tapped only after the menu is visible and the share item's animation has
		// ended, and the menu must then close again.
		for (int id : new int[] { R.id.alarm, R.id.share }) {
			early.findViewById(R.id.cross).performClick();
			View share = early.findViewById(R.id.share);
			settle(() -> early.findViewById(R.id.popup).getVisibility() == View.VISIBLE && share.getAnimation() != null
					&& share.getAnimation().hasEnded(), "menu open");
			early.findViewById(id).performClick();
			settle(() -> early.findViewById(R.id.popup).getVisibility() == View.GONE, "menu closed");
		}
		// No alarm and no started activity show that both taps were ignored.
		assertFalse(AlarmHelper.getInstance(app).hasAlarm(9999));
		assertNull(next());

		// Cancelling first means round 0 sets the reminder rather than turning off one left by
		// another test.
		AlarmHelper.getInstance(app).cancelAlarm(app, false, 2101);
		MatchDetailActivity a = open(2101);
		View popup = a.findViewById(R.id.popup), alarm = a.findViewById(R.id.alarm), share = a.findViewById(R.id.share);
		// Round 0 sets the reminder, round 1 cancels it, and round 2 taps share.
		for (int round = 0; round < 3; round++) {
			a.findViewById(R.id.cross).performClick();
			settle(() -> popup.getVisibility() == View.VISIBLE && share.getAnimation() != null
					&& share.getAnimation().hasEnded(), "menu open");
			(round < 2 ? alarm : share).performClick();
			settle(() -> popup.getVisibility() == View.GONE, "menu closed");
			if (round == 0) {
				assertTrue(AlarmHelper.getInstance(app).hasAlarm(2101));
				// The toast reports the reminder as 5 minutes ahead, and the alarm icon switches
				// between its two drawables.
				assertEquals(a.getString(R.string.set_alarm_done, 5), ShadowToast.getTextOfLatestToast());
				assertEquals(R.drawable.icon_alarm2_sel, shadowOf(alarm.getBackground()).getCreatedFromResId());
			} else if (round == 1) {
				assertFalse(AlarmHelper.getInstance(app).hasAlarm(2101));
				assertEquals(a.getString(R.string.cancel_alarm_done), ShadowToast.getTextOfLatestToast());
				assertEquals(R.drawable.icon_alarm1_sel, shadowOf(alarm.getBackground()).getCreatedFromResId());
			}
		}
		// Share opens a chooser around a send intent whose text is the match name followed by a
		// fixed string.
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(a.detail.mMatchInfo.matchName + a.getString(R.string.share_match_content_pre),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void networkAndServerErrorsShowDialogsAndRetryReloads() throws Exception {
		MatchDetailActivity a = open(1602);
		CommonMatchDetail before = a.detail;
		// With this url the refresh fails, and a showing NetErrorDialog is expected.
		ServerConfig.serverUrl = "http://127.0.0.1:1/APP_ISF/ISFServlet";
		a.findViewById(R.id.header_btn_refresh_layout).performClick();
		TestSupport.waitUntil(() -> !a.loading, "network failure");
		Dialog net = ShadowDialog.getLatestDialog();
		assertTrue(net instanceof NetErrorDialog && net.isShowing());
		// The server is restored before retry, so the retry reloads and binds a new detail.
		TestSupport.startServer();
		net.findViewById(R.id.btn_retry).performClick();
		assertTrue(a.loading);
		TestSupport.waitUntil(() -> !a.loading, "retry");
		assertNotSame(before, a.detail);
		assertNull(a.refreshImg.getAnimation());

		// A url the server rejects leads to ServerErrorDialog; giving up closes the dialog but
		// keeps the activity open.
		ServerConfig.serverUrl = TestSupport.badUrl();
		a.findViewById(R.id.header_btn_refresh_layout).performClick();
		TestSupport.waitUntil(() -> !a.loading, "rejected reply");
		Dialog server = ShadowDialog.getLatestDialog();
		assertTrue(server instanceof ServerErrorDialog && server.isShowing());
		server.findViewById(R.id.btn_giveup).performClick();
		assertFalse(server.isShowing() || a.isFinishing());
		// Restores the server for the tests that follow.
		TestSupport.startServer();
	}

	// rules

	@Test
	public void tabsFollowThePagesThatExist() throws Exception {
		MatchDetailActivity a = open(1501);
		// Removing the news page and recomputing the offsets hides the news tab and moves video's
		// offset into slot 2; tabs then count only existing pages, so video becomes tab 1.
		int videoX = a.tabOffsets[3];
		a.pager.removeView(a.newsView);
		a.newsView = null;
		a.computeTabOffsets();
		assertFalse(shown(a, R.id.news_icon));
		assertEquals(videoX, a.tabOffsets[2]);
		a.findViewById(R.id.video_icon).performClick();
		assertEquals(a.getString(R.string.relate_video), a.titleText.getText().toString());
		assertEquals(1, a.currentTab);
		pagerAt(a, 1);
		a.findViewById(R.id.info_icon).performClick();
		// Swiping left from info lands on video, the next page that exists.
		swipe(a.pager, 300, 20);
		assertEquals(a.getString(R.string.relate_video), a.titleText.getText().toString());

		MatchDetailActivity b = open(1501);
		b.pager.removeView(b.videoView);
		b.videoView = null;
		b.computeTabOffsets();
		assertFalse(shown(b, R.id.video_icon));
		b.findViewById(R.id.news_icon).performClick();
		// Without a video page, asking for title 2 still shows the news title, and a swipe past
		// the last page leaves currentTab at 1.
		MatchDetailActivity.updateTitle(b, 2);
		assertEquals(b.getString(R.string.relate_news), b.titleText.getText().toString());
		swipe(b.pager, 300, 20);
		assertEquals(1, b.currentTab);
	}

	@Test
	public void remindersAreSetFiveMinutesAheadWithTheMatchTextAndNeverInThePast() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmHelper helper = AlarmHelper.getInstance(app);
		helper.cancelAlarm(app, false, 2002);
		helper.cancelAlarm(app, false, 1703);
		MatchDetailActivity vs = open(2002);
		vs.onMenuItem(R.id.alarm);
		// The trigger must fall in the minute ending five minutes before kickoff; a vs match's tip
		// names both sides, while a plain match's tip uses only its name.
		long kickoff = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(vs.detail.mMatchInfo.dateTime).getTime();
		long at = AlarmJobsTest.scheduled(2002).triggerAtTime;
		assertTrue(at <= kickoff - 5 * 60000 && at > kickoff - 6 * 60000);
		assertEquals("NBA全明星赛, 东部明星 VS 西部明星 ,比赛即将开始！", helper.getAlarm(2002).tip);
		MatchDetailActivity plain = open(1703);
		plain.onMenuItem(R.id.alarm);
		assertEquals("F1巴林站正赛, 比赛即将开始！", helper.getAlarm(1703).tip);

		// Match 1101's kickoff is already past, so the reminder is refused with a time_error
		// dialog. No alarm is scheduled and the icon stays unselected, and the dialog's button
		// opens the date settings.
		MatchDetailActivity a = open(1101);
		a.onMenuItem(R.id.alarm);
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.time_error), ((TextView) refused.findViewById(R.id.title)).getText().toString());
		assertFalse(helper.hasAlarm(1101));
		assertNull(AlarmJobsTest.scheduled(1101));
		assertEquals(R.drawable.icon_alarm1_sel, shadowOf(a.findViewById(R.id.alarm).getBackground()).getCreatedFromResId());
		refused.findViewById(R.id.positive_btn).performClick();
		assertEquals(Settings.ACTION_DATE_SETTINGS, next().getAction());
	}
}
