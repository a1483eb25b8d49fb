/*
 * Checks three display rules with fixed inputs: how both list adapters turn an item's timestamp
 * into an age measured from a reference time, which category pair and title each filter menu item
 * sets on the video screen, and which links the web screen hands to an outside player and with
 * what MIME type. Only the menu test needs the test server, for the video screen's first page.
 */
package com.brivovia.bsh.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.NewsInfo;
import com.brivovia.bsh.data.VideoInfo;
import com.brivovia.bsh.video.VideoActivity;
import com.brivovia.bsh.web.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.RollingNewsListAdapter;
import unnamed.RollingVideoListAdapter;

/** Rules of issue 7: the age text, the video category/title mapping, the media-link rule. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

	@Test
	public void ageTextAgainstTheServerTime() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Every timestamp is built from this reference by subtracting whole minutes, so item k is
		// exactly minutes[k] minutes older than ref.
		Date ref = f.parse("2012-05-20 12:00:00");
		// Paired index by index with text: -5 (an item newer than ref) shows the same as 0, 59 is
		// the largest minute value, 60 switches to hours, 130 floors to 2 hours, 1439 is still 23
		// hours, 1500 floors to 1 day and 2880 gives 2 days.
		long[] minutes = { -5, 0, 59, 60, 130, 1439, 1500, 2880 };
		String[] text = { "0分钟前", "0分钟前", "59分钟前", "1小时前", "2小时前", "23小时前", "1天前", "2天前" };
		LinkedList<NewsInfo> news = new LinkedList<NewsInfo>();
		LinkedList<VideoInfo> videos = new LinkedList<VideoInfo>();
		for (long m : minutes) {
			NewsInfo n = new NewsInfo();
			VideoInfo v = new VideoInfo();
			// Both item types get the same string, so the two adapters are judged on identical
			// input; 60000 turns minutes into milliseconds, e.g. m = 130 puts the item 7,800,000
			// ms before ref.
			n.datetime = v.datetime = f.format(new Date(ref.getTime() - m * 60000));
			news.add(n);
			videos.add(v);
		}
		RollingNewsListAdapter na = new RollingNewsListAdapter(app, news);
		// Each adapter takes the reference through its own setter, so both measure age from ref.
		na.setRefreshDate(ref);
		RollingVideoListAdapter va = new RollingVideoListAdapter(app, videos);
		va.setDate(ref);
		// getView is called with no convertView and no parent, so each row is built fresh; both
		// adapters must put the age in the view with id video_item_time.
		for (BaseAdapter a : new BaseAdapter[] { na, va })
			for (int k = 0; k < minutes.length; k++)
				assertEquals(minutes[k] + " min", text[k],
						((TextView) a.getView(k, null, null).findViewById(R.id.video_item_time)).getText().toString());
	}

	@Test
	public void menuPicksCategoryAndTitle() throws Exception {
		TestSupport.startServer();
		VideoActivity a = Robolectric.buildActivity(VideoActivity.class).setup().get();
		// The first page must have arrived, clearing loading, before the flag is forced on, or a
		// late reply could clear it during the loop.
		VideoTest.loaded(a);
		a.loading = true; // no request: only the mapping is looked at
		int[] menu = { R.id.top_menu_2, R.id.top_menu_3, R.id.top_menu_4, R.id.top_menu_5, R.id.top_menu_6,
				R.id.top_menu_7, R.id.top_menu_8, R.id.top_menu_2, R.id.top_menu_1 };
		// Expected category and subCategory after each click; the eighth row re-picks top_menu_2
		// right after top_menu_8 set -2/-2 and gets 169/-2, so that item changes category but
		// leaves subCategory as it was.
		int[][] pair = { { 169, -1 }, { 1, -1 }, { 18, -1 }, { 11, -1 }, { 200, -1 }, { 300, -1 }, { -2, -2 }, { 169, -2 }, { -1, -1 } };
		String[] title = { "中超视频", "英超视频", "西甲视频", "意甲视频", "欧冠视频", "体坛花絮", "其它视频", "中超视频", "精彩视频" };
		for (int k = 0; k < menu.length; k++) {
			a.findViewById(menu[k]).performClick();
			a.updateTitle();
			assertEquals(pair[k][0], a.category);
			assertEquals(pair[k][1], a.subCategory);
			assertEquals(title[k], ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		}
	}

	@Test
	public void mediaLinksGoToAPlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The start URL is only used later, to show that a media link never replaces the page.
		Intent i = new Intent(app, WebActivity.class).putExtra("t", "t").putExtra("u", "http://127.0.0.1:1/p.html");
		WebActivity a = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		ShadowWebView web = shadowOf(a.webView);
		// Each link with its expected type: matching ignores case (A.MP4), tolerates a query after
		// the suffix, and also accepts a file name inside the query (f=c.flv).
		String[][] links = { { "http://h/a.mp4", "video/mp4" }, { "http://h/A.MP4?x=1", "video/mp4" },
				{ "http://h/b.3gp", "video/3gpp" }, { "http://h/play?f=c.flv", "video/x-flv" } };
		// Started intents queued during setup are cleared, so getNextStartedActivity returns this
		// loop's player intent.
		shadowOf(app).clearNextStartedActivities();
		for (String[] l : links) {
			assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(a.webView, l[0]));
			Intent player = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, player.getAction());
			assertEquals(l[0], player.getDataString());
			assertEquals(l[1], player.getType());
			assertEquals("http://127.0.0.1:1/p.html", web.getLastLoadedUrl());
		}
		// A path that contains mp4 but ends in .html is still taken over by the client, yet no
		// player starts and the page loads in the web view itself.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://h/mp4.html"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("http://h/mp4.html", web.getLastLoadedUrl());
	}
}
