/*
 * Runs the video screen through one ordered scenario against the test server: first page, paging
 * until a short page ends it, filtering by category through the top menu, refresh and pull-down,
 * then opening a row. The static loaded helper, which waits on the loading flag, is also used by
 * MediaRulesTest before it forces that flag on.
 */
package com.brivovia.bsh.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.VideoInfo;
import com.brivovia.bsh.video.VideoActivity;
import com.brivovia.bsh.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7, job 2: videos paged to a short last page, filtered by category, refreshed and opened. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	static void loaded(VideoActivity a) {
		TestSupport.waitUntil(() -> !a.loading, "video reply");
	}

	static String title(VideoActivity a) {
		return ((TextView) a.findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void pagesFiltersRefreshesAndOpensRows() throws Exception {
		TestSupport.startServer();
		VideoActivity a = Robolectric.buildActivity(VideoActivity.class).setup().get();
		loaded(a);
		assertEquals("精彩视频", title(a));
		assertEquals(30, a.videoList.size());
		View row = a.adapter.getView(0, null, a.listView);
		// Items are cast to VideoInfo, and each row's title view shows the item's name field.
		assertEquals(((VideoInfo) a.videoList.get(0)).name, ((TextView) row.findViewById(R.id.video_item_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.video_item_time)).getText().toString().matches("\\d+(天|小时|分钟)前"));
		assertEquals(2, a.listView.getFooterViewsCount());

		// The footer view is the more row: a tap shows footerProgress at once, then the reply
		// appends the next page, 30 to 60.
		a.footerView.performClick();
		assertEquals(View.VISIBLE, a.footerProgress.getVisibility());
		loaded(a);
		assertEquals(60, a.videoList.size());
		assertEquals(2, a.listView.getFooterViewsCount());
		// the stand-in holds 68 videos: the third page is short and ends paging
		a.footerView.performClick();
		loaded(a);
		// Pages of 30, 30 and 8 give 68; a page shorter than 30 removes the more row, leaving one
		// footer.
		assertEquals(68, a.videoList.size());
		assertEquals(1, a.listView.getFooterViewsCount());

		a.findViewById(R.id.header_btn_filter_layout).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.top_menu).getVisibility());
		a.findViewById(R.id.top_menu_3).performClick();
		// Choosing a new category hides the menu and starts loading at once; the list then holds
		// only that category's first page.
		assertEquals(View.GONE, a.findViewById(R.id.top_menu).getVisibility());
		assertTrue(a.loading);
		loaded(a);
		assertEquals("英超视频", title(a));
		// A first page under 30 items never gets the more row; the loop checks that no name
		// carries another category's label.
		assertTrue(a.videoList.size() > 0 && a.videoList.size() < 30);
		assertEquals("a short first page has no more row", 1, a.listView.getFooterViewsCount());
		for (Object v : a.videoList)
			assertFalse(((VideoInfo) v).name.contains("西甲"));
		// picking the same category again does not reload; the backdrop closes the menu
		a.findViewById(R.id.header_btn_filter_layout).performClick();
		a.findViewById(R.id.top_menu_3).performClick();
		// Re-picking the category already shown leaves loading false, so no request goes out.
		assertFalse(a.loading);
		a.findViewById(R.id.header_btn_filter_layout).performClick();
		a.findViewById(R.id.top_menu).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.top_menu).getVisibility());

		a.findViewById(R.id.header_btn_refresh_layout).performClick();
		assertTrue(a.loading);
		loaded(a);
		// NewsTest's drag is reused on pullToRefreshList; the chosen category survives refresh and
		// pull-down, as the title shows.
		NewsTest.pullDown(a.pullToRefreshList);
		assertTrue("pull-down reloads", a.loading);
		loaded(a);
		assertFalse(a.pullToRefreshList.isRefreshing());
		assertEquals("英超视频", title(a));

		VideoInfo first = (VideoInfo) a.videoList.get(0);
		// Position 1 opens index 0, the same one-row header offset the news list has.
		a.listView.performItemClick(null, 1, 1);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(first.name, web.getStringExtra("t"));
		assertEquals(first.url, web.getStringExtra("u"));
	}
}
