/*
 * Checks the rules the match list rests on: how MatchDaySectionManager turns days of matches into
 * sections with gaps, placeholders, flags, filters and a recent position, and how AlarmHelper
 * schedules, saves and cancels reminders. add() appends a day at an offset from the fixed NOW with
 * matches written as "HH:mm importance sport", reset() starts new lists, and setData takes both
 * lists together with NOW and a paging direction. describe() prints the filtered sections as one
 * short code string, so a whole layout is checked by one assertion. AlarmHelper's singleton is
 * dropped before each test and again inside the reminder test, so its state must come back from
 * the file it writes.
 */
package com.brivovia.bsh.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.data.DayMatchSection;
import com.brivovia.bsh.data.MatchInfoDay;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Alarm;
import unnamed.AlarmHelper;
import unnamed.DateUtil;
import unnamed.MatchDaySectionManager;

/** The rules the match list rests on: MatchDaySectionManager's sections, and AlarmHelper. */
@RunWith(RobolectricTestRunner.class)
public class MatchListRulesTest {
	static final String NOW = "2012-03-10 12:00:00";

	/** Drops AlarmHelper's instance, as a new process would, so the next one reads the file. */
	static void resetAlarms() throws Exception {
		// instance is a private static field, so reflection sets it to null and the next
		// getInstance builds a new helper.
		Field f = AlarmHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		resetAlarms();
	}

	static String day(int offset) {
		// The day of month is 10 plus the offset, padded to two digits; months do not roll over,
		// so offsets must stay between -9 and 21.
		return String.format("2012-03-%02d", 10 + offset);
	}

	/**
	 * The lists run in parallel: matches at index i belong to days at index i.
	 */
	ArrayList<MatchInfoDay> days = new ArrayList<MatchInfoDay>();
	ArrayList<ArrayList<CommonMatchInfo>> matches = new ArrayList<ArrayList<CommonMatchInfo>>();

	/** Adds a day (offset from NOW) with its matches, each "HH:mm importance sport". */
	MatchListRulesTest add(int offset, String... ms) {
		MatchInfoDay d = new MatchInfoDay();
		d.matchDay = day(offset);
		days.add(d);
		ArrayList<CommonMatchInfo> list = new ArrayList<CommonMatchInfo>();
		for (String m : ms) {
			String[] f = m.split(" ");
			CommonMatchInfo c = new CommonMatchInfo();
			// Seconds are added so match times take the same pattern as NOW.
			c.dateTime = d.matchDay + " " + f[0] + ":00";
			c.importance = Integer.parseInt(f[1]);
			c.sportsTypeId = Integer.parseInt(f[2]);
			list.add(c);
		}
		matches.add(list);
		return this;
	}

	MatchListRulesTest reset() {
		days = new ArrayList<MatchInfoDay>();
		matches = new ArrayList<ArrayList<CommonMatchInfo>>();
		return this;
	}

	/** Sections as "dd[..dd]" + T to get, P/N no more before/after, D day, G gap + !today +tomorrow -yesterday. */
	static String describe(MatchDaySectionManager m) {
		StringBuilder b = new StringBuilder();
		SimpleDateFormat f = new SimpleDateFormat("dd");
		for (Object o : m.getFilteredSections()) {
			DayMatchSection s = (DayMatchSection) o;
			// A section covering several empty days prints both ends, as 12..13.
			b.append(f.format(s.mDateBegin)).append(s.mDateEnd == null ? "" : ".." + f.format(s.mDateEnd));
			// The letter is chosen in order: a placeholder to get (T) before no more before (P) or
			// after (N), then a gap with no match list (G), else a day (D).
			b.append(s.mIsToGet ? "T" : s.mIsNoMorePre ? "P" : s.mIsNoMorePost ? "N" : s.mMatchList == null ? "G" : "D");
			b.append(s.mIsToday ? "!" : s.mIsTommorow ? "+" : s.mIsYestoday ? "-" : "").append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void sectionsGapsAndFlagsOfARefresh() {
		MatchDaySectionManager m = new MatchDaySectionManager();
		add(-2, "20:00 5 1").add(0, "10:00 5 1").add(1, "09:00 5 1").add(4, "15:00 5 1");
		// Days -2, 0, 1 and 4 give placeholders one day beyond each end, a gap for day 9 and one
		// gap covering days 12 and 13.
		m.setData(days, matches, NOW, false, 0);
		assertEquals("07T 08D 09G 10D! 11D+ 12..13G 14D 15T", describe(m));
		assertTrue(m.hasPreviousData() && m.hasNextData());
		// one later day: no more after; nothing before today: no more before
		reset().add(-1, "10:00 5 1").add(0, "10:00 5 1").add(1, "10:00 5 1");
		m.setData(days, matches, NOW, false, 0);
		// One day after today is not enough for more, so the end is N right after it, while the
		// start is still a placeholder.
		assertEquals("08T 09D- 10D! 11D+ 12N", describe(m));
		assertTrue(m.hasPreviousData());
		assertFalse(m.hasNextData());
		reset().add(0, "10:00 5 1").add(1, "10:00 5 1").add(2, "10:00 5 1");
		m.setData(days, matches, NOW, false, 0);
		// With nothing before today the start is P on the day before.
		assertEquals("09P 10D! 11D+ 12D 13T", describe(m));
	}

	@Test
	public void pagesJoinTheListWithGapsAndSetTheFlags() {
		MatchDaySectionManager m = new MatchDaySectionManager();
		add(-1, "10:00 5 1").add(0, "10:00 5 1").add(1, "10:00 5 1").add(2, "10:00 5 1");
		m.setData(days, matches, NOW, false, 0);
		// the page before ends at the day before the first day; two days mean no more
		assertEquals(day(-2), m.getPreviousDateText());
		reset().add(-6, "10:00 5 1").add(-4, "10:00 5 1", "11:00 5 1");
		// Direction -1 joins an earlier page in front; its two days mean no more, so P lands on
		// the day before its first day and gaps fill days 5, 7 and 8.
		m.setData(days, matches, NOW, false, -1);
		assertEquals("03P 04D 05G 06D 07..08G 09D- 10D! 11D+ 12D 13T", describe(m));
		assertFalse(m.hasPreviousData());
		assertNull(m.getPreviousDateText());
		assertEquals(5 + 1, m.getFilteredItemNum());
		// the page after starts at the day after the last day; three days mean more
		assertEquals(day(3), m.getNextDateText());
		reset().add(3, "10:00 5 1").add(4, "10:00 5 1").add(6, "10:00 5 1");
		// Direction 1 joins a later page; three days mean more, so the end stays a placeholder and
		// day 15 becomes a gap.
		m.setData(days, matches, NOW, false, 1);
		assertTrue(describe(m).endsWith("12D 13D 14D 15G 16D 17T"));
		assertTrue(m.hasNextData());
		// clearNextMark turns the end placeholder into N.
		m.clearNextMark();
		assertTrue(describe(m).endsWith("16D 17N"));
		assertFalse(m.hasNextData());
	}

	@Test
	public void filtersHideMatchesAndCountThem() {
		MatchDaySectionManager m = new MatchDaySectionManager();
		// Traced through the loop: type 1 keeps importance above 5 (8, 7, 6), type 2 sport 1
		// (two), type 3 sport 2 (one), type 4 sport above 2 (the tennis one).
		add(0, "10:00 8 3", "11:00 5 1", "12:00 7 2", "13:00 6 1");
		m.setData(days, matches, NOW, false, 0);
		int[] shown = { 4, 3, 2, 1, 1 };
		for (int type = 0; type < 5; type++) {
			m.filterCondition.mConditionType = type;
			m.refreshFilteredSections();
			// Index 1 is today because index 0 is the leading placeholder.
			DayMatchSection today = (DayMatchSection) m.getFilteredSections().get(1);
			assertEquals(shown[type], today.mMatchList.size());
			assertEquals(4 - shown[type], today.mHiddenCount);
			for (Object o : today.mMatchList) {
				CommonMatchInfo c = (CommonMatchInfo) o;
				assertTrue(type != 1 || c.importance > 5);
				assertTrue(type != 2 || c.sportsTypeId == 1);
				assertTrue(type != 3 || c.sportsTypeId == 2);
				assertTrue(type != 4 || c.sportsTypeId > 2);
			}
		}
		// the counts match the rows: a day whose matches are all hidden keeps one row, and a jump to
		// a date has both placeholders
		reset().add(0, "10:00 5 1", "11:00 5 1").add(1, "10:00 8 2");
		// With sport 2 only, both of today's matches hide, so today keeps one row, and with
		// tomorrow's match and the two placeholders there are four rows.
		m.filterCondition.mConditionType = 3;
		m.setData(days, matches, NOW, false, 0);
		assertEquals(4, rows(m));
		assertEquals(4, m.getFilteredItemNum());
		// resetToDate builds the sections around the given date and must give the same four rows.
		m.resetToDate(days, matches, DateUtil.parseDate(NOW));
		assertEquals(4, rows(m));
		assertEquals(4, m.getFilteredItemNum());
	}

	static int rows(MatchDaySectionManager m) {
		int n = 0;
		for (Object o : m.getFilteredSections())
			n += ((DayMatchSection) o).sectionRowCount();
		return n;
	}

	@Test
	public void recentMatchIsTodaysNearestElseYesterdaysLastElseTheNearestDay() {
		MatchDaySectionManager m = new MatchDaySectionManager();
		add(-1, "10:00 5 1", "20:00 5 1").add(0, "09:00 5 1", "13:00 5 1", "20:00 5 1");
		m.setData(days, matches, NOW, false, 0);
		// rows: 0 placeholder, 1-2 yesterday, 3-5 today
		assertEquals(4, m.getRecentMatchPosition());
		reset().add(-1, "10:00 5 1", "20:00 5 1").add(2, "09:00 5 1");
		m.setData(days, matches, NOW, false, 0);
		// With no match today, yesterday's last match, at row 2, is chosen.
		assertEquals(2, m.getRecentMatchPosition());
		// rows: 0 placeholder, 1 the 5th, 2 gap to the 12th, 3 the 13th
		reset().add(-5, "10:00 5 1").add(3, "09:00 5 1");
		m.setData(days, matches, NOW, false, 0);
		// With neither today nor yesterday, the nearest day's first match is chosen.
		assertEquals(3, m.getRecentMatchPosition());
	}

	static String inMinutes(long minutes) {
		// The 30 000 ms put the time half a minute past the whole minutes, so the seconds dropped
		// from the text cannot bring it before now plus the minutes.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000 + 30000));
	}

	@Test
	public void remindersFireFiveMinutesAheadAreSavedOnceAndNotInThePast() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		// two whole hours ahead leave no minutes over: the lead still applies
		String time = inMinutes(120);
		// setAlarm returns true when the reminder is scheduled.
		assertTrue(AlarmHelper.getInstance(c).setAlarm(c, true, 120, time, "tip"));
		long lead = DateUtil.parseDate(time).getTime() - shadowOf(am).getNextScheduledAlarm().triggerAtTime;
		assertTrue("lead " + lead, lead >= 5 * 60000 && lead < 6 * 60000);
		// the same match again at the same time is kept once; at another time it moves there
		String first = inMinutes(47), later = inMinutes(300);
		AlarmHelper.getInstance(c).setAlarm(c, false, 47, first, "tip");
		AlarmHelper.getInstance(c).setAlarm(c, false, 47, first, "tip");
		// The third call moves match 47 to the later time, and its scheduled trigger must lead
		// that time by five minutes.
		AlarmHelper.getInstance(c).setAlarm(c, false, 47, later, "tip");
		lead = DateUtil.parseDate(later).getTime() - AlarmJobsTest.scheduled(47).triggerAtTime;
		assertTrue("lead " + lead, lead >= 5 * 60000 && lead < 6 * 60000);
		// A time already past is refused with false.
		assertFalse(AlarmHelper.getInstance(c).setAlarm(c, false, 7, inMinutes(-10), "tip"));
		int saved = 0;
		// The file is read directly as a serialized list, to count how many entries match 47 has.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(c.getFilesDir(), "alarms.ser")))) {
			for (Object o : (List<?>) in.readObject())
				saved += ((Alarm) o).id == 47 ? 1 : 0;
		}
		assertEquals(1, saved);
		// A new instance reads the file back: 47 keeps the later time and its tip, 120 is kept and
		// 7 was never saved.
		resetAlarms();
		AlarmHelper h = AlarmHelper.getInstance(c);
		assertEquals(later, h.getAlarm(47).time);
		assertEquals("tip", h.getAlarm(47).tip);
		assertTrue(h.hasAlarm(120));
		assertFalse(h.hasAlarm(7));
		h.cancelAlarm(c, false, 47);
		// Reading the file again shows the cancel was saved and left the other reminder in place.
		resetAlarms();
		assertFalse(AlarmHelper.getInstance(c).hasAlarm(47));
		assertTrue(AlarmHelper.getInstance(c).hasAlarm(120));
	}
}
