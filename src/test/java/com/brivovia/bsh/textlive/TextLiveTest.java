package com.brivovia.bsh.textlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.TextLiveInfo;
import com.brivovia.bsh.web.WebActivity;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TeamLogos;

/** Issue 8: text live by date, through the real screen, engine and stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TextLiveTest {

	static TextLiveActivity open() {
		return Robolectric.buildActivity(TextLiveActivity.class).setup().get();
	}

	static void loaded(TextLiveActivity a) {
		TestSupport.waitUntil(() -> !a.loading, "text-live reply");
	}

	/** The server's day at offset days from its today (the stand-in's data is relative to it). */
	static String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	static String shownDay(TextLiveActivity a) {
		return ((TextView) a.findViewById(R.id.date_text)).getText().toString().substring(0, 10);
	}

	/** The list holds n entries, all of the given day, oldest first. */
	static void showsDay(TextLiveActivity a, int n, String day) {
		assertEquals(day, shownDay(a));
		assertEquals(n, a.infoList.size());
		for (int k = 0; k < n; k++) {
			String time = ((TextLiveInfo) a.infoList.get(k)).time;
			assertTrue(time, time.startsWith(day));
			assertTrue(k == 0 || time.compareTo(((TextLiveInfo) a.infoList.get(k - 1)).time) >= 0);
		}
	}

	static void tap(TextLiveActivity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void opensOnTodaysEntries() throws Exception {
		TestSupport.startServer();
		TextLiveActivity a = open();
		loaded(a);
		assertEquals("文字直播", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		showsDay(a, 5, day(0));
		assertEquals(View.GONE, a.findViewById(R.id.progress_bottom).getVisibility());
		assertTrue(a.dateSelector.enabled);
		for (int k = 0; k < a.infoList.size(); k++) {
			TextLiveInfo info = (TextLiveInfo) a.infoList.get(k);
			View row = a.adapter.getView(k, null, a.listView);
			assertEquals(info.name, ((TextView) row.findViewById(R.id.item_title)).getText().toString());
			assertEquals(info.type == 2 ? "视频直播" : "文字直播", ((TextView) row.findViewById(R.id.item_type)).getText().toString());
			ImageView icon = (ImageView) row.findViewById(R.id.item_icon);
			assertEquals(TeamLogos.PARTNER_ICONS[info.partnerId - 1], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void previousAndNextDay() throws Exception {
		TestSupport.startServer();
		TextLiveActivity a = open();
		loaded(a);
		// the first reply held today-2 .. today: those days show at once
		tap(a, R.id.date_previous);
		assertFalse(a.loading);
		showsDay(a, 4, day(-1));
		tap(a, R.id.date_previous);
		showsDay(a, 1, day(-2));
		// today-3 is fetched: list cleared, bottom spinner, selector locked
		tap(a, R.id.date_previous);
		assertTrue(a.loading);
		assertEquals(View.VISIBLE, a.findViewById(R.id.progress_bottom).getVisibility());
		showsDay(a, 0, day(-3));
		tap(a, R.id.date_previous);
		assertEquals("locked while loading", day(-3), shownDay(a));
		loaded(a);
		showsDay(a, 2, day(-3));
		assertEquals(View.GONE, a.findViewById(R.id.progress_bottom).getVisibility());
		tap(a, R.id.date_next);
		assertFalse(a.loading);
		showsDay(a, 1, day(-2));
	}

	@Test
	public void refreshReloadsTheShownDay() throws Exception {
		TestSupport.startServer();
		TextLiveActivity a = open();
		loaded(a);
		tap(a, R.id.date_previous);
		ArrayList before = new ArrayList(a.infoList);
		tap(a, R.id.header_btn_refresh_layout);
		assertTrue(a.loading);
		assertNotNull(a.refreshImage.getAnimation());
		loaded(a);
		assertNull(a.refreshImage.getAnimation());
		showsDay(a, 4, day(-1));
		for (int k = 0; k < 4; k++) {
			assertEquals(((TextLiveInfo) before.get(k)).name, ((TextLiveInfo) a.infoList.get(k)).name);
			assertNotSame("entries come from the new reply", before.get(k), a.infoList.get(k));
		}
	}

	@Test
	public void tapOpensTheEntry() throws Exception {
		TestSupport.startServer();
		TextLiveActivity a = open();
		loaded(a);
		TextLiveInfo first = (TextLiveInfo) a.infoList.get(0);
		a.listView.performItemClick(null, 0, 0);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(first.name, web.getStringExtra("t"));
		assertEquals(first.url, web.getStringExtra("u"));
	}

	@Test
	public void networkFailureRetryAndGoBack() throws Exception {
		TestSupport.stopServer();
		TextLiveActivity a = open();
		TestSupport.waitUntil(() -> a.dialog != null && a.dialog.isShowing(), "network dialog");
		assertEquals(View.GONE, a.findViewById(R.id.progress_bottom).getVisibility());
		TestSupport.startServer();
		a.dialog.findViewById(R.id.btn_retry).performClick();
		loaded(a);
		showsDay(a, 5, day(0));

		// a failed move with days loaded: go back keeps the screen
		TestSupport.stopServer();
		tap(a, R.id.date_next);
		TestSupport.waitUntil(() -> a.dialog.isShowing(), "network dialog again");
		a.dialog.findViewById(R.id.btn_goback).performClick();
		assertFalse(a.isFinishing());
		assertTrue(a.dateSelector.enabled);

		// nothing loaded yet: go back leaves
		TextLiveActivity b = open();
		TestSupport.waitUntil(() -> b.dialog != null && b.dialog.isShowing(), "network dialog at open");
		b.dialog.findViewById(R.id.btn_goback).performClick();
		assertTrue(b.isFinishing());
		TestSupport.startServer();
	}

	@Test
	public void dayWithoutEntriesShowsEmptyList() throws Exception {
		TestSupport.startServer();
		TextLiveActivity a = open();
		loaded(a);
		tap(a, R.id.date_next);
		loaded(a);
		showsDay(a, 0, day(1));
		assertEquals(0, a.listView.getCount());
		assertFalse(a.isFinishing());
		assertNull(a.dialog);
		// the next day is fetched itself and has entries again
		tap(a, R.id.date_next);
		assertTrue(a.loading);
		loaded(a);
		showsDay(a, 3, day(2));
		assertEquals(3, a.listView.getCount());
	}
}
