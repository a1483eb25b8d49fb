/*
 * Tests the in-app web page screen and the prompt shown when a match video is a page that no
 * installed player handles. The first test drives the screen's WebViewClient directly through the
 * Robolectric shadow, so no real page loads: links in place, header refresh, error dialog,
 * history-aware Back and both ways out. The second opens a match detail from the test server, taps
 * its first video, checks each dialog button, then installs the player package and checks the page
 * opens with no new dialog.
 */
package com.brivovia.bsh.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.match.MatchDetailActivity;
import com.brivovia.bsh.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.DownloadFlashDialog;

/** Issue 7, jobs 3 and 5: the web page screen, and the Flash prompt. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

	/**
	 * Title and URL go in extras t and u, the keys the web screen reads; other tests build the
	 * same intent by hand.
	 */
	static WebActivity open(String title, String url) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("t", title).putExtra("u", url);
		return Robolectric.buildActivity(WebActivity.class, i).setup().get();
	}

	static void back(WebActivity a) {
		// onKeyDown is called on the activity directly rather than dispatched, so only the
		// activity's own Back handling runs.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void showsReloadsWalksBackAndHandlesErrors() throws Exception {
		String base = TestSupport.startServer().base();
		WebActivity a = open("新闻", base + "/news/1.html");
		ShadowWebView web = shadowOf(a.webView);
		WebViewClient client = web.getWebViewClient();
		assertEquals("新闻", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		assertEquals(base + "/news/1.html", web.getLastLoadedUrl());

		// a link loads in place; header refresh reloads the page shown
		assertTrue(client.shouldOverrideUrlLoading(a.webView, base + "/news/2.html"));
		// The client returns true yet the URL is loaded into the same web view, so the client does
		// the loading itself.
		assertEquals(base + "/news/2.html", web.getLastLoadedUrl());
		// onPageStarted records 2.html as the current page; loading about:blank then changes the
		// last loaded URL, so the refresh can only restore 2.html from what the client recorded.
		client.onPageStarted(a.webView, base + "/news/2.html", null);
		a.webView.loadUrl("about:blank");
		a.findViewById(R.id.header_btn_refresh_layout).performClick();
		assertEquals(base + "/news/2.html", web.getLastLoadedUrl());

		// a load error: the network dialog; retry reloads the failing page
		client.onReceivedError(a.webView, -2, "net", base + "/news/3.html");
		// Retry reloads the URL named in onReceivedError, 3.html, not the page recorded when
		// loading started.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
		assertEquals(base + "/news/3.html", web.getLastLoadedUrl());

		// Back walks the page history first, then leaves
		web.pushEntryToHistory(base + "/news/1.html");
		// With two entries there is one step back: the first Back calls goBack once and stays, the
		// second finds no earlier entry and finishes.
		web.pushEntryToHistory(base + "/news/2.html");
		back(a);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());

		// go back in the network dialog leaves, so does the header back button
		WebActivity b = open("新闻", base + "/news/1.html");
		// A new activity b is needed because a has finished; an error on the first page followed
		// by go back finishes the screen.
		shadowOf(b.webView).getWebViewClient().onReceivedError(b.webView, -2, "net", base + "/news/1.html");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_goback).performClick();
		assertTrue(b.isFinishing());
		WebActivity c = open("新闻", base + "/news/1.html");
		c.findViewById(R.id.header_btn_back_layout).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void flashPromptForPagesNoPlayerHandles() throws Exception {
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// a match whose video is a page on the stand-in server
		Intent i = new Intent(app, MatchDetailActivity.class).putExtra("matchid", 1502);
		// The test server's detail for match 1502 lists a video whose URL ends in .html, as the
		// asserts below check.
		MatchDetailActivity a = Robolectric.buildActivity(MatchDetailActivity.class, i).setup().get();
		ListView videos = (ListView) a.findViewById(R.id.detail_video_list);
		// The detail arrives asynchronously, so the test waits for the list's adapter before
		// reading detail.videoList.
		TestSupport.waitUntil(() -> videos.getAdapter() != null, "the detail's videos");
		String page = a.detail.videoList[0].url;
		assertTrue(page.endsWith(".html"));
		// Each block below starts with a fresh tap on the same first video row.
		Runnable tap = () -> videos.performItemClick(null, 0, 0);
		shadowOf(app).clearNextStartedActivities();

		tap.run();
		// With no player package installed the tap shows the download dialog and starts nothing.
		DownloadFlashDialog d = (DownloadFlashDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// market
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.flashplayer"));
		// A ResolveInfo is registered for the store view intent, so the package manager reports an
		// activity that can handle it.
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
		d.findViewById(R.id.btn_market).performClick();
		assertFalse(d.isShowing());
		// The market button closes the dialog and starts a view intent carrying the same store
		// URI.
		assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
		// direct download
		tap.run();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_local).performClick();
		// The direct download button opens a URL ending in the apk file name.
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("flashplayer.v11.1.111.9.apk"));
		// go back: the page opens anyway
		tap.run();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_goback).performClick();
		// Go back in this dialog still opens the page in the web screen, with its URL in extra u.
		assertEquals(page, shadowOf(app).getNextStartedActivity().getStringExtra("u"));

		// with Flash installed the page opens at once
		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		// Installing a package with the player's package name is all the check needs.
		shadowOf(app.getPackageManager()).installPackage(flash);
		// The latest dialog is kept before the tap; the same object afterwards shows the tap
		// created no new dialog.
		Object last = ShadowDialog.getLatestDialog();
		tap.run();
		assertEquals(page, shadowOf(app).getNextStartedActivity().getStringExtra("u"));
		assertTrue(last == ShadowDialog.getLatestDialog());
	}
}
