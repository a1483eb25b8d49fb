/*
 * Drives the rolling-news screen against the test server through one ordered scenario: first page,
 * paging with the more row until an empty page, header refresh, pull-down refresh, and opening a
 * row in the web screen. The helpers start the activity, wait for isLoading to clear and fake a
 * finger drag; each step asserts sizes and footers left by the step before, so their order
 * matters.
 */
package com.brivovia.bsh.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.NewsInfo;
import com.brivovia.bsh.news.NewsActivity;
import com.brivovia.bsh.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DateUtil;

/** Issue 7, job 1: rolling news paging (to the empty last page), refresh and opening a row. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	static NewsActivity start() {
		return Robolectric.buildActivity(NewsActivity.class).setup().get();
	}

	/**
	 * Blocks until isLoading is false, the only sign the test uses that a reply has been handled;
	 * VideoTest reuses pullDown but has its own wait.
	 */
	static void loaded(NewsActivity a) {
		TestSupport.waitUntil(() -> !a.isLoading, "news reply");
	}

	/** Pulls the list down with touch events, as a finger would. */
	static void pullDown(View v) {
		// All events share down time t and each event time is t + y, so the drag spans about 620
		// ms.
		long t = SystemClock.uptimeMillis();
		// y runs 10, 30, ... 630: 32 events, the first a DOWN, the last (y = 630) an UP, all
		// others MOVE.
		for (int y = 10; y <= 630; y += 20) {
			int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 630 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The touch y is capped at 610, so the UP lands where the last MOVE did and adds no
			// extra drag; x stays at 100.
			MotionEvent e = MotionEvent.obtain(t, t + y, action, 100, Math.min(y, 610), 0);
			// Going through dispatchTouchEvent lets the view's own touch handling see the drag;
			// each event is recycled once sent.
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void pagesRefreshesAndOpensRows() throws Exception {
		TestSupport.startServer();
		NewsActivity a = start();
		loaded(a);
		assertEquals("滚动新闻", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.progress_bottom).getVisibility());
		assertEquals(30, a.newsList.size());
		// Newest first: no item may be dated after the one before it, equal times allowed.
		for (int k = 1; k < 30; k++)
			assertFalse(DateUtil.parseDate(a.newsList.get(k).datetime).after(DateUtil.parseDate(a.newsList.get(k - 1).datetime)));
		View row = a.adapter.getView(0, null, a.listView);
		assertEquals(a.newsList.get(0).title, ((TextView) row.findViewById(R.id.video_item_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.video_item_time)).getText().toString().matches("\\d+(天|小时|分钟)前"));
		assertEquals("a full page adds the more row", 2, a.listView.getFooterViewsCount());

		// "more" asks for the items older than the last one shown
		int lastId = a.newsList.getLast().id;
		a.moreView.performClick();
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		loaded(a);
		assertEquals(60, a.newsList.size());
		// The next page holds only ids below the last one shown, so the last id acts as the paging
		// cursor.
		assertTrue(a.newsList.get(30).id < lastId);
		assertEquals(View.GONE, a.progressBar.getVisibility());
		assertEquals(2, a.listView.getFooterViewsCount());
		// the stand-in holds 60 items: the next page is empty and the more row goes
		a.moreView.performClick();
		loaded(a);
		// An empty page drops the footers to 1, removing the more row, and leaves the list and the
		// screen as they were.
		assertEquals(1, a.listView.getFooterViewsCount());
		assertEquals(60, a.newsList.size());
		assertFalse(a.isFinishing());

		a.findViewById(R.id.header_btn_refresh_layout).performClick();
		assertTrue(a.isLoading);
		loaded(a);
		// Refresh replaces the list with a new first page, back from 60 to 30, and puts the more
		// row back.
		assertEquals(30, a.newsList.size());
		assertEquals(2, a.listView.getFooterViewsCount());

		pullDown(a.pullListView);
		assertTrue("pull-down reloads", a.isLoading);
		assertTrue(a.pullListView.isRefreshing());
		// The sub text belongs to the pull-to-refresh library's header layout; it must be visible
		// and non-empty while refreshing.
		TextView label = (TextView) a.pullListView.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_sub_text);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertTrue(label.getText().length() > 0);
		loaded(a);
		assertFalse(a.pullListView.isRefreshing());
		assertEquals(30, a.newsList.size());

		NewsInfo second = a.newsList.get(1);
		// Position 2 opens the item at index 1, so one header row sits ahead of the items.
		a.listView.performItemClick(null, 2, 2);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(second.title, web.getStringExtra("t"));
		assertEquals(second.url, web.getStringExtra("u"));
	}
}
