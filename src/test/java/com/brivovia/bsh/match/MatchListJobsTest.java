/*
 * Drives MatchListActivity under Robolectric against the local server that TestSupport starts,
 * checking each job a user does on the match list: opening at the nearest match, paging earlier
 * and later days, filtering, refreshing, expanding a row, sharing, reminders, opening the detail
 * and the error dialogs of a first load. The helpers build the activity and block until isLoading
 * clears, find a match's adapter position, scroll it on screen and read texts and icons from its
 * row. Each test starts with AlarmHelper's instance dropped and the server started, and job1 stops
 * the server before building its second activity.
 */
package com.brivovia.bsh.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.widget.AmazingListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlarmHelper;
import unnamed.AppUtils;
import unnamed.DateUtil;
import unnamed.NetErrorDialog;
import unnamed.ServerConfig;
import unnamed.ServerErrorDialog;

/** Issue 5: the match list's jobs, through the screen, the engine and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MatchListJobsTest {

	/** Matches of the stand-in server's data. */
	static final int YESTERDAY_GZ = 1501, TOMORROW_NBA = 1701, TOMORROW_PSG = 1702, TOMORROW_F1 = 1703;

	@Before
	public void setUp() throws Exception {
		// Dropping AlarmHelper's singleton makes each test read alarms back from the saved file
		// rather than keep an earlier test's instance.
		MatchListRulesTest.resetAlarms();
		TestSupport.startServer();
	}

	/** Opens the list on a touch-screen phone and waits for the first reply. */
	static MatchListActivity open() {
		// Touch mode is set before the activity is built, so it is created as on a touch-screen
		// phone.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// setup() takes the activity through creation and resume, which sends the first request.
		MatchListActivity a = Robolectric.buildActivity(MatchListActivity.class).setup().get();
		loaded(a);
		return a;
	}

	static void loaded(MatchListActivity a) {
		// Polls until the activity clears isLoading; the label names the wait it was on.
		TestSupport.waitUntil(() -> !a.isLoading, "match list reply");
	}

	/** A section title: the day's date and the suffix, or its weekday when the suffix is null. */
	static String day(int offset, String suffix) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		// The weekday index is DAY_OF_WEEK minus one because Calendar counts Sunday as 1, so a
		// Sunday takes the first character and a Saturday (7) the seventh; the date part ends with
		// a space before the suffix.
		return new SimpleDateFormat("MM月dd日 ").format(c.getTime())
				+ (suffix != null ? suffix : "星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1));
	}

	static int positionOf(MatchListActivity a, int matchId) {
		for (int i = 0; i < a.adapter.getCount(); i++) {
			CommonMatchInfo m = a.adapter.getItem(i);
			// Rows that carry no match give null and are skipped; a match that is absent, such as
			// one a filter hides, leaves -1.
			if (m != null && m.matchId == matchId)
				return i;
		}
		return -1;
	}

	/** Scrolls the list to the match and returns its row on screen. */
	static View row(MatchListActivity a, int matchId) {
		a.listView.setSelection(positionOf(a, matchId));
		// Idling the main looper lets the list lay out after the jump, so the row exists as a
		// child.
		shadowOf(Looper.getMainLooper()).idle();
		// The list holds only visible rows, so the child index is the adapter position minus the
		// first visible position.
		return a.listView.getChildAt(positionOf(a, matchId) - a.listView.getFirstVisiblePosition());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void expand(View row) {
		row.findViewById(R.id.match_layout).performClick();
		// Advances the main looper by 500 ms so work posted or delayed by the click runs before
		// the test reads the row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void job1_opensTheScheduleAtTheNearestMatch() throws Exception {
		MatchListActivity a = open();
		// The view must open with today's nearest match inside the visible rows.
		showsNearestToday(a);
		assertEquals("直播预告", text(a.getWindow().getDecorView(), R.id.title_text));
		// The bottom progress view is hidden once the first page has arrived.
		assertEquals(View.GONE, a.progressBottom.getVisibility());
		// loading row, yesterday to the day after tomorrow, loading row
		assertEquals(Arrays.asList(day(-2, null), day(-1, "昨天"), day(0, "今天"), day(1, "明天"), day(2, null), day(3, null)),
				Arrays.asList(a.adapter.getSections()));
		// pinnedView is private in AmazingListView, so reflection reads it to check that the
		// pinned header names the section of the first visible row.
		Field pinned = AmazingListView.class.getDeclaredField("pinnedView");
		pinned.setAccessible(true);
		assertEquals(a.adapter.getSections()[a.adapter.getSectionForPosition(a.listView.getFirstVisiblePosition())],
				text((View) pinned.get(a.listView), R.id.header_text));
		// A row built with no convert view for the first match of its day shows the day's header
		// and its match count.
		View first = a.adapter.getView(positionOf(a, TOMORROW_NBA), null, a.listView);
		assertEquals(View.VISIBLE, first.findViewById(R.id.header).getVisibility());
		assertEquals("共3场", text(first, R.id.count_text));

		View psg = row(a, TOMORROW_PSG);
		assertEquals("21:30", text(psg, R.id.match_time));
		assertEquals("巴黎圣日耳曼", text(psg, R.id.home_team));
		assertEquals("法甲", text(psg, R.id.league_text));
		// icon() compares the resource id the drawable was created from, so the league picks its
		// own drawable.
		assertEquals(R.drawable.ss_faguo_jiaji, icon(psg));
		assertEquals(View.VISIBLE, psg.findViewById(R.id.badge).getVisibility());
		assertEquals("暂无", text(psg, R.id.detail_channel_value));
		View f1 = row(a, TOMORROW_F1);
		assertEquals(View.VISIBLE, f1.findViewById(R.id.match_name_layout).getVisibility());
		assertEquals("F1巴林站正赛", text(f1, R.id.match_name));
		assertEquals(R.drawable.unkown1, icon(f1));
		assertEquals(View.GONE, f1.findViewById(R.id.badge).getVisibility());
		// A finished match from yesterday shows both scores, and its channels are joined by a
		// newline.
		View gz = row(a, YESTERDAY_GZ);
		assertEquals("3", text(gz, R.id.home_score));
		assertEquals("0", text(gz, R.id.guest_score));
		assertEquals(R.drawable.ss_zhongguo_chaoji, icon(gz));
		assertEquals("CCTV-5\n广东体育", text(gz, R.id.detail_channel_value));

		// opened again after a filter here, once home has loaded (no reply comes): every match shows
		a.findViewById(R.id.header_btn_filter_layout).performClick();
		// top_menu_2 hides the F1 match, proved by its position being -1.
		a.findViewById(R.id.top_menu_2).performClick();
		assertEquals(-1, positionOf(a, TOMORROW_F1));
		// With headlinesUpdated set and the server stopped, the second activity is read at once
		// without waiting for a reply.
		AppUtils.getApp(a).headlinesUpdated = true;
		TestSupport.stopServer();
		MatchListActivity b = Robolectric.buildActivity(MatchListActivity.class).setup().get();
		// The second activity shows F1 again and today's count has no hidden part, so the filter
		// of the first one is not carried over.
		assertTrue(positionOf(b, TOMORROW_F1) >= 0);
		// The index of today's title among the sections gives its first adapter position, the row
		// that carries the count.
		int today = b.adapter.getPositionForSection(Arrays.asList(b.adapter.getSections()).indexOf(day(0, "今天")));
		assertEquals("共4场", text(b.adapter.getView(today, null, b.listView), R.id.count_text));
	}

	static int icon(View row) {
		// Robolectric's drawable shadow gives back the resource id the image was loaded from.
		return shadowOf(((ImageView) row.findViewById(R.id.match_icon)).getDrawable()).getCreatedFromResId();
	}

	/** The list shows today's match whose time is nearest to now. */
	static void showsNearestToday(MatchListActivity a) {
		long best = Long.MAX_VALUE;
		int at = -1;
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (int i = 0; i < a.adapter.getCount(); i++) {
			CommonMatchInfo m = a.adapter.getItem(i);
			// A null row takes d equal to best, so it can never be chosen by the strict comparison
			// below.
			long d = m == null ? best : Math.abs(DateUtil.parseDate(m.dateTime).getTime() - System.currentTimeMillis());
			// Only matches whose date text starts with today's date compete; for matches at 09:00
			// and 13:00 with now at 12:00, the 13:00 one wins at one hour against three.
			if (m != null && m.dateTime.startsWith(today) && d < best) {
				best = d;
				at = i;
			}
		}
		// The chosen position must lie between the first and last visible rows.
		assertTrue(at >= a.listView.getFirstVisiblePosition() && at <= a.listView.getLastVisiblePosition());
	}

	@Test
	public void job2_pagesEarlierAndLaterDaysOnce() {
		MatchListActivity a = open();
		// the top row asks for earlier days; binding it again meanwhile must not ask twice
		for (int k = 0; k < 3; k++)
			a.adapter.getView(0, null, a.listView);
		assertTrue(a.isLoading);
		loaded(a);
		// Section 0 is the loading row, so the earlier page's first day shows up at index 1.
		assertEquals(day(-4, null), a.adapter.getSections()[1]);
		// the next earlier page has one day only: a gap joins it, and the top says no more
		a.listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		loaded(a);
		List<String> s = Arrays.asList(a.adapter.getSections());
		assertEquals(day(-7, "之前没有更多比赛"), s.get(0));
		assertEquals(day(-5, null), s.get(2));
		// The top row of a list with no earlier days shows its no_match view.
		assertEquals(View.VISIBLE, a.adapter.getView(0, null, a.listView).findViewById(R.id.no_match).getVisibility());

		// later days: +3, +5, +6 with a gap for +4, then an empty page ends the list
		bottom(a);
		bottom(a);
		s = Arrays.asList(a.adapter.getSections());
		assertTrue(s.contains(day(4, null)));
		assertEquals(day(7, "之后没有更多比赛"), s.get(s.size() - 1));
		// A set of the titles the same size as the list proves no day was added twice.
		assertEquals(s.size(), new HashSet<String>(s).size());
		bottom(a);
		// Once the end is marked, a further scroll to the bottom changes no section.
		assertEquals(s, Arrays.asList(a.adapter.getSections()));
	}

	static void bottom(MatchListActivity a) {
		// The last position is the loading row, whose binding asks for the next later page.
		a.listView.setSelection(a.adapter.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		loaded(a);
	}

	@Test
	public void job3_filtersAndCountsHiddenMatches() {
		MatchListActivity a = open();
		a.findViewById(R.id.header_btn_filter_layout).performClick();
		// The filter button opens top_menu, and each menu item closes it again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.top_menu).getVisibility());
		// today: tennis (8), football (5), basketball (7), football (6)
		int[] menus = { R.id.top_menu_2, R.id.top_menu_3, R.id.top_menu_4, R.id.top_menu_5, R.id.top_menu_1 };
		// Each count keeps all four of today's matches and adds how many the chosen filter hides;
		// the last item shows all, so the hidden part goes.
		String[] counts = { "共4场  隐藏1场", "共4场  隐藏2场", "共4场  隐藏3场", "共4场  隐藏3场", "共4场" };
		for (int k = 0; k < menus.length; k++) {
			a.findViewById(menus[k]).performClick();
			assertEquals(View.GONE, a.findViewById(R.id.top_menu).getVisibility());
			// Positions shift as rows hide, so today's header row is found again after each
			// filter.
			int today = a.adapter.getPositionForSection(Arrays.asList(a.adapter.getSections()).indexOf(day(0, "今天")));
			assertEquals(counts[k], text(a.adapter.getView(today, null, a.listView), R.id.count_text));
		}
		a.findViewById(R.id.header_btn_filter_layout).performClick();
		// A click on the menu area itself closes it without choosing.
		a.findViewById(R.id.top_menu).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.top_menu).getVisibility());
	}

	@Test
	public void job4_refreshReloadsAndReturnsToToday() {
		MatchListActivity a = open();
		bottom(a);
		// One later page grows the list past the 15 rows of the first load.
		assertTrue(a.adapter.getCount() > 15);
		a.findViewById(R.id.header_btn_refresh_layout).performClick();
		assertTrue(a.isLoading);
		// A refresh starts an animation on the refresh image while the request runs, and the load
		// clears it.
		assertNotNull(a.refreshImage.getAnimation());
		loaded(a);
		assertNull(a.refreshImage.getAnimation());
		// After the reply the list holds only the first page's 15 rows again and scrolls back to
		// today.
		assertEquals(15, a.adapter.getCount());
		showsNearestToday(a);
	}

	@Test
	public void job5_tapExpandsAndCollapsesARow() {
		MatchListActivity a = open();
		View r = row(a, TOMORROW_NBA);
		View area = r.findViewById(R.id.expand_layout);
		assertEquals(View.GONE, area.getVisibility());
		expand(r);
		// The tap toggles mIsExpended on the item, and the same row view shows or hides the expand
		// area and the triangle.
		assertTrue(a.adapter.getItem(positionOf(a, TOMORROW_NBA)).mIsExpended);
		assertEquals(View.VISIBLE, area.getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.triangle).getVisibility());
		assertEquals("CCTV-5+", text(area, R.id.detail_channel_value));
		expand(r);
		assertFalse(a.adapter.getItem(positionOf(a, TOMORROW_NBA)).mIsExpended);
		assertEquals(View.GONE, area.getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.triangle).getVisibility());
	}

	@Test
	public void job6_sharesTheMatch() {
		MatchListActivity a = open();
		View r = row(a, TOMORROW_PSG);
		expand(r);
		r.findViewById(R.id.share).performClick();
		// The share button starts a chooser wrapping an ACTION_SEND intent whose text joins the
		// league, round and both teams.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("法甲第18轮 巴黎圣日耳曼 VS 马赛 ,（来自比赛汇）", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void job7_setsAndCancelsARemindersAndRefusesAPastMatch() throws Exception {
		MatchListActivity a = open();
		View r = row(a, TOMORROW_PSG);
		expand(r);
		r.findViewById(R.id.alarm).performClick();
		// A reminder for a future match is confirmed by a toast.
		assertEquals("已设置提醒，将在比赛开始前5分钟提醒您", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper runs, the row is bound again and shows the alarm icon.
		assertEquals(View.VISIBLE, row(a, TOMORROW_PSG).findViewById(R.id.alarm_icon).getVisibility());
		AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
		long kickoff = DateUtil.parseDate(a.adapter.getItem(positionOf(a, TOMORROW_PSG)).dateTime).getTime();
		// Kickoff minus the trigger time must be between five and six minutes, the margin covering
		// seconds lost when the time is rounded.
		long lead = kickoff - shadowOf(am).getNextScheduledAlarm().triggerAtTime;
		assertTrue("lead " + lead, lead >= 5 * 60000 && lead <= 6 * 60000);
		// Dropping the singleton makes hasAlarm read the saved file, so the reminder was written
		// out.
		MatchListRulesTest.resetAlarms(); // a new process reads it back
		assertTrue(AlarmHelper.getInstance(a).hasAlarm(TOMORROW_PSG));

		r = row(a, TOMORROW_PSG);
		// A second tap on the same match cancels the reminder and hides the icon.
		r.findViewById(R.id.alarm).performClick();
		assertEquals("已取消比赛提醒", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, row(a, TOMORROW_PSG).findViewById(R.id.alarm_icon).getVisibility());

		r = row(a, YESTERDAY_GZ);
		expand(r);
		// A match already played refuses a reminder and shows a time error dialog.
		r.findViewById(R.id.alarm).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("时间错误", text(d.getWindow().getDecorView(), R.id.title));
		// Its positive button closes the dialog and opens the system date settings.
		d.findViewById(R.id.positive_btn).performClick();
		assertFalse(d.isShowing());
		assertEquals(android.provider.Settings.ACTION_DATE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		MatchListRulesTest.resetAlarms();
		// Read back from the file, no reminder was saved for the past match.
		assertFalse(AlarmHelper.getInstance(a).hasAlarm(YESTERDAY_GZ));
	}

	@Test
	public void job8_tapOnTheExpandedAreaOpensTheDetail() {
		MatchListActivity a = open();
		View r = row(a, TOMORROW_NBA);
		expand(r);
		// A tap on an expanded area starts MatchDetailActivity with the match id under "matchid".
		r.findViewById(R.id.expand_layout).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(TOMORROW_NBA, detail.getIntExtra("matchid", -1));
	}

	@Test
	public void job9_networkAndServerErrorsOnFirstLoad() throws Exception {
		// The server URL cannot be reached, so the first load fails at the network level and shows
		// NetErrorDialog.
		ServerConfig.serverUrl = "http://127.0.0.1:1/APP_ISF/ISFServlet";
		MatchListActivity a = Robolectric.buildActivity(MatchListActivity.class).setup().get();
		Dialog d = dialog(null);
		assertTrue(d instanceof NetErrorDialog);
		// Retry closes the dialog and loads again; it fails again, so a new NetErrorDialog must
		// show.
		d.findViewById(R.id.btn_retry).performClick();
		assertFalse(d.isShowing());
		d = dialog(d);
		assertTrue(d instanceof NetErrorDialog);
		// Going back finishes the activity.
		d.findViewById(R.id.btn_goback).performClick();
		assertTrue(a.isFinishing());

		// badUrl makes the server reply with an error, which shows ServerErrorDialog instead.
		ServerConfig.serverUrl = TestSupport.badUrl();
		a = Robolectric.buildActivity(MatchListActivity.class).setup().get();
		d = dialog(d);
		assertTrue(d instanceof ServerErrorDialog);
		assertEquals("退出", text(d.findViewById(R.id.btn_giveup), R.id.btn_giveup_text));
		// Its give-up button, labelled for quitting, finishes the activity.
		d.findViewById(R.id.btn_giveup).performClick();
		assertTrue(a.isFinishing());
	}

	/** Waits for a dialog other than the given one to show. */
	static Dialog dialog(Dialog old) {
		// Passing the previous dialog skips one already seen, so a retry must bring up a new one
		// that is showing.
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != old
				&& ShadowDialog.getLatestDialog().isShowing(), "error dialog");
		return ShadowDialog.getLatestDialog();
	}
}
