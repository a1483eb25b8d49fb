/*
 * Tests the settings screen against values kept in SettingsStore: the version and update rows
 * filled from what the update service stored, the link-opening and auto-start switches and their
 * saved state, share, the three contact rows and the follow button's sign-in flow. Tests start a
 * new activity after changing stored values, since a screen already created keeps what it showed.
 * Helpers read text, visibility and the background's resource id, and take the next started intent
 * off the shadow's queue. The sign-in helper finds the web view inside the auth dialog and hands
 * it a redirect URL as if the sign-in page had sent one.
 */
package com.brivovia.bsh.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.UpdateInfo;
import com.brivovia.bsh.update.SoftUpdateService;
import com.brivovia.bsh.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AuthDialog;
import unnamed.SettingsStore;

/** Issue 9, jobs 1-5 and 7: the settings screen, its switches, share, contact and the Weibo follow. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
	/**
	 * The exact follow toast, spaces included, since the waits compare it with equals.
	 */
	static final String FOLLOWED = "关注成功 ，感谢您的关注！ ";
	/**
	 * An instance field, so each test reads the application of its own Robolectric environment.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	static SettingActivity start() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	static String text(SettingActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int shown(SettingActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static int background(SettingActivity a, int id) {
		// Returns the drawable resource the background was created from, so button colour is
		// checked by resource id.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Each call removes one intent from the queue, so calls must follow the clicks in order.
	 */
	Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void showsTheUpdateThatTheServiceStored() throws Exception {
		SettingActivity a = start();
		// With no update stored yet, only the current-version line shows.
		assertEquals("当前版本：2.1.0", text(a, R.id.current_version_text));
		assertEquals(View.VISIBLE, shown(a, R.id.current_latest_text));
		assertEquals(View.GONE, shown(a, R.id.latest_layout));
		assertEquals(View.GONE, shown(a, R.id.update_btn));

		TestSupport.startServer();
		// One start command of the update service against the test server fills the stored update
		// record; the wait ends when its version is non-empty.
		Robolectric.buildService(SoftUpdateService.class).create().startCommand(0, 1);
		TestSupport.waitUntil(() -> !new SettingsStore(app).getUpdateInfo().version.isEmpty(), "update record");
		// A new activity is needed because the first one already read the empty record.
		a = start();
		assertEquals(View.GONE, shown(a, R.id.current_latest_text));
		assertEquals(View.VISIBLE, shown(a, R.id.latest_layout));
		assertEquals("最新版本：2.2.0", text(a, R.id.latest_version_text));
		// A browser activity with a launcher filter is registered so the update button finds a
		// browser to name explicitly in its intent.
		ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, launcher);
		a.findViewById(R.id.update_btn).performClick();
		Intent open = started();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("com.android.browser", open.getComponent().getPackageName());
		// The download URL ends in the apk name for 2.2.0.
		assertTrue(open.getDataString().endsWith("/apk/bsh-2.2.0.apk"));
	}

	/** The update-version rule: the row shows only for a version after "2.1.0" that has a URL. */
	@Test
	public void updateRowRule() {
		// Version, URL, expected result: the row shows for 2.2.0 and 2.1.1, after the current
		// 2.1.0, but not for the same or an older version, nor with an empty URL or an empty
		// version.
		String[][] cases = { { "2.2.0", "http://x.example/a.apk", "shown" }, { "2.1.1", "http://x.example/a.apk", "shown" },
				{ "2.1.0", "http://x.example/a.apk", "" }, { "2.0.9", "http://x.example/a.apk", "" },
				{ "2.2.0", "", "" }, { "", "http://x.example/a.apk", "" } };
		for (String[] c : cases) {
			// Each case overwrites the stored record and starts a new screen to read it.
			new SettingsStore(app).saveUpdateInfo(new UpdateInfo(c[0], c[1], 0, ""));
			SettingActivity a = start();
			assertEquals(c[0] + " " + c[1], c[2].isEmpty() ? View.GONE : View.VISIBLE, shown(a, R.id.latest_layout));
			assertEquals(c[2].isEmpty() ? View.GONE : View.VISIBLE, shown(a, R.id.update_btn));
		}
	}

	@Test
	public void wayButtonSwitchesHowLinksOpen() {
		SettingActivity a = start();
		// By default links open inside the app, and the grey button offers the browser.
		assertEquals("链接打开方式：软件内打开", text(a, R.id.current_way));
		assertEquals("浏览器打开", text(a, R.id.way_btn_txt));
		assertEquals(R.drawable.gray_button_sel, background(a, R.id.way_btn));
		a.findViewById(R.id.way_btn).performClick();
		assertEquals("链接打开方式：浏览器打开", text(a, R.id.current_way));
		assertEquals("软件内打开", text(a, R.id.way_btn_txt));
		assertEquals(R.drawable.green_button_sel, background(a, R.id.way_btn));
		// the choice is kept: links now go to the browser, and the screen shows it again
		a.findViewById(R.id.contact_us_official_web).performClick();
		// After the switch, a contact row opens its site with a plain view intent for the browser.
		Intent open = started();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://sportsapp.example/", open.getDataString());
		// A new screen shows the saved choice; switching back stores in-app opening and restores
		// the grey button.
		a = start();
		assertEquals("链接打开方式：浏览器打开", text(a, R.id.current_way));
		a.findViewById(R.id.way_btn).performClick();
		assertTrue(new SettingsStore(app).isOpenLinkLocal());
		assertEquals(R.drawable.gray_button_sel, background(a, R.id.way_btn));
	}

	@Test
	public void autoStartButtonSwitchesTheSetting() {
		SettingActivity a = start();
		// Auto-start is on by default, and the button offers to turn it off.
		assertEquals("开机启动： 当前已开启", text(a, R.id.auto_start_title));
		assertEquals("关闭", text(a, R.id.auto_start_btn_txt));
		assertEquals(R.drawable.gray_button_sel, background(a, R.id.auto_start_btn));
		a.findViewById(R.id.auto_start_btn).performClick();
		assertEquals("开机启动： 当前已关闭", text(a, R.id.auto_start_title));
		assertEquals("开启", text(a, R.id.auto_start_btn_txt));
		assertEquals(R.drawable.green_button_sel, background(a, R.id.auto_start_btn));
		// kept (the boot receiver reads it: AlarmJobsTest): the screen shows it off again
		assertFalse(new SettingsStore(app).isAutoStart());
		a = start();
		assertEquals("开启", text(a, R.id.auto_start_btn_txt));
		a.findViewById(R.id.auto_start_btn).performClick();
		assertTrue(new SettingsStore(app).isAutoStart());
	}

	@Test
	public void shareOpensTheChooser() {
		start().findViewById(R.id.share_btn).performClick();
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享比赛汇", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps a send intent whose text is the share_app_tip string.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.share_app_tip), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contactRowsOpenSiteMailAndWeibo() {
		SettingActivity a = start();
		// With the default in-app setting the site opens in WebActivity with its URL in extra u;
		// the mail row uses a sendto mailto intent, and the third row also passes its page in
		// extra u.
		a.findViewById(R.id.contact_us_official_web).performClick();
		Intent site = started();
		assertEquals(WebActivity.class.getName(), site.getComponent().getClassName());
		assertEquals("http://sportsapp.example/", site.getStringExtra("u"));
		a.findViewById(R.id.contact_us_mail).performClick();
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@sportsapp.example", mail.getDataString());
		a.findViewById(R.id.contact_us_weibo).performClick();
		assertEquals("http://weibo.example/sportsapp", started().getStringExtra("u"));
	}

	/**
	 * Depth-first search of the view tree for the first WebView; null when there is none.
	 */
	static WebView findWebView(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				WebView w = findWebView(((ViewGroup) v).getChildAt(k));
				if (w != null)
					return w;
			}
		return null;
	}

	/** Taps follow and has the sign-in page redirect to the given URL; returns the page's dialog. */
	static AuthDialog signIn(SettingActivity a, String redirect) {
		// The follow button must first show the AuthDialog; the redirect then goes straight to its
		// page's WebViewClient, and the return value is ignored.
		a.findViewById(R.id.follow_btn).performClick();
		AuthDialog dialog = (AuthDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView page = findWebView(dialog.getWindow().getDecorView());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
		return dialog;
	}

	@Test
	public void followWithoutTokenSignsInThenFollows() {
		SettingActivity a = start();
		// a refusal comes in the query: its error is shown and nothing is stored
		AuthDialog refused = signIn(a, "https://api.weibo.com/oauth2/default.html?error=invalid_client&error_code=21324");
		assertFalse(refused.isShowing());
		assertEquals("新浪微博授权失败：invalid_client", ShadowToast.getTextOfLatestToast());
		SettingsStore store = new SettingsStore(app);
		assertEquals("", store.getWeiboToken());
		// an error code without an error, or an error without a code, is reported too
		int toasts = ShadowToast.shownToastCount();
		assertFalse(signIn(a, "https://api.weibo.com/oauth2/default.html?error_code=21330").isShowing());
		assertFalse(signIn(a, "https://api.weibo.com/oauth2/default.html?error=server_error").isShowing());
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("新浪微博授权失败：server_error", ShadowToast.getTextOfLatestToast());
		// the token comes in the fragment
		AuthDialog dialog = signIn(a, "https://api.weibo.com/oauth2/default.html#access_token=T1&expires_in=86400&uid=7");
		assertFalse(dialog.isShowing());
		assertEquals("T1", store.getWeiboToken());
		assertEquals("86400", store.getWeiboTokenExpiresIn());
		// The follow result arrives asynchronously, hence the wait for the exact toast.
		TestSupport.waitUntil(() -> FOLLOWED.equals(ShadowToast.getTextOfLatestToast()), "follow result");
	}

	@Test
	public void followWithStoredTokenFollowsAtOnce() {
		// With a token already stored, follow shows no dialog and sends the follow request at
		// once.
		SettingsStore store = new SettingsStore(app);
		store.setWeiboToken("T2");
		store.setWeiboTokenExpiresIn("86400");
		start().findViewById(R.id.follow_btn).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		TestSupport.waitUntil(() -> FOLLOWED.equals(ShadowToast.getTextOfLatestToast()), "follow result");
	}
}
