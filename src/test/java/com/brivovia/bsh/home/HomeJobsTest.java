/*
 * Exercises the splash and home screens end to end under Robolectric, with real activities, the
 * engine and the test server. It covers launch and the update check, the headline pager and
 * section shortcuts, refresh rules, the sliding header, the menu, update prompts, the shortcut
 * tip, back-to-quit, cached mode and both error dialogs. Each test starts the server in setUp and
 * waits by idling the main looper, either until a flag holds or through frames drawn every 50 ms
 * so animations and pager scrolling advance. Started activities, services, dialogs and toasts are
 * read back from Robolectric's shadows.
 */
package com.brivovia.bsh.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.bsh.MyApplication;
import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.HeadLineInfo;
import com.brivovia.bsh.data.UpdateInfo;
import com.brivovia.bsh.match.MatchListActivity;
import com.brivovia.bsh.news.NewsActivity;
import com.brivovia.bsh.setting.SettingActivity;
import com.brivovia.bsh.textlive.TextLiveActivity;
import com.brivovia.bsh.update.SoftUpdateService;
import com.brivovia.bsh.video.VideoActivity;
import com.brivovia.bsh.web.WebActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.NetErrorDialog;
import unnamed.ServerErrorDialog;
import unnamed.ServerConfig;
import unnamed.SettingsStore;
import unnamed.UpdateChecker;
import unnamed.UpdateDialog;

/** Issue 4: the start and home screen jobs, through the real activities, engine and stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Also points ServerConfig at the server, undoing a bad URL left by an earlier test.
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	private static HomeActivity home() {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static HomeActivity loadedHome() {
		HomeActivity home = home();
		// a later home shows the headlines its app already holds: wait for its own load too
		TestSupport.waitUntil(() -> home.headlinesLoaded && !home.loading, "home's first load");
		return home;
	}

	/** Lets time pass, drawing a frame every 50 ms as the screen would (pager scrolling runs on frames). */
	private static void frames(HomeActivity home, int millis) {
		// A tiny bitmap is enough: the drawing only has to happen, and its pixels are never read.
		Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		for (int t = 0; t < millis; t += 50) {
			// Each step moves the looper's clock 50 ms and then draws, so frames(home, 700) makes
			// 14 steps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			home.getWindow().getDecorView().draw(canvas);
		}
	}

	private static int headerMargin(HomeActivity home) {
		// 0 when the header is shown, minus its height when it has slid up out of sight.
		return ((LinearLayout.LayoutParams) home.headerLayout.getLayoutParams()).topMargin;
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private Intent nextActivity() {
		// Pops the next started activity, so each call sees the next start in order.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The page's own view (support-v4 wraps each fragment's view in a frame). */
	private View headlinePage(HomeActivity home, int position) {
		// getChildAt(0) unwraps the frame to reach the page layout whose click the tests perform.
		return ((ViewGroup) ((Fragment) home.headlinePagerAdapter.instantiateItem(home.headlinePager, position)).getView()).getChildAt(0);
	}

	@Test
	public void launchOpensHomeAndLaterLaunchesStoreTheUpdateCheck() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash closes itself after opening home, and the first run starts no update service.
		TestSupport.waitUntil(splash::isFinishing, "splash to finish");
		assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertNull("no update check on the first run", shadowOf(app).getNextStartedService());

		// Once the first run is marked over, a second splash starts SoftUpdateService.
		new SettingsStore(app).setFirstRun(false);
		SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestSupport.waitUntil(later::isFinishing, "second splash to finish");
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(SoftUpdateService.class.getName(), service.getComponent().getClassName());
		// The service is run by hand from the captured intent, and it stops itself when the check
		// ends.
		ServiceController<SoftUpdateService> controller = Robolectric.buildService(SoftUpdateService.class, service).create().startCommand(0, 1);
		TestSupport.waitUntil(() -> shadowOf(controller.get()).isStoppedBySelf(), "update check to end");
		UpdateInfo info = UpdateChecker.getUpdateInfo(app);
		// The stored update from the server: version 2.2.0, not mandatory, with three lines of
		// changes.
		assertEquals("2.2.0 0 3", info.version + " " + info.mandatory + " " + info.change.split("\n").length);

		// a later check whose reply the engine rejects keeps the stored update
		ServerConfig.serverUrl = TestSupport.badUrl();
		ServiceController<SoftUpdateService> rejected = Robolectric.buildService(SoftUpdateService.class, service).create().startCommand(0, 1);
		TestSupport.waitUntil(() -> shadowOf(rejected.get()).isStoppedBySelf(), "rejected update check to end");
		assertEquals("2.2.0", UpdateChecker.getUpdateInfo(app).version);
	}

	@Test
	public void firstLoadShowsHeadlinesCaptionSectionsAndStopsSpinner() {
		HomeActivity home = loadedHome();
		HeadLineInfo[] heads = AppUtils.getEngine(home).GetHeadLineInfo();
		assertTrue(heads.length >= 2);
		assertEquals(heads.length, home.headlinePager.getAdapter().getCount());
		assertNotNull(headlinePage(home, 0).findViewById(R.id.headline_img));
		assertEquals(heads[0].title, home.headlineTitleView.getText().toString());
		// The caption of a news headline is a relative age given in days and hours, hours and
		// minutes, or minutes.
		assertTrue(home.headlineDescView.getText().toString().matches("\\d+(天\\d+小时|小时\\d+分钟|分钟)前"));
		// The play badge is hidden for headline 0 and is shown once the pager moves to the video
		// headline 1.
		assertEquals(View.GONE, home.headlineImageView.getVisibility());
		assertEquals(2, home.itemPager.getAdapter().getCount());
		// Once loading is over, the refresh icon no longer spins and the bottom spinner is gone.
		assertNull(home.refreshImageView.getAnimation());
		assertEquals(View.GONE, home.progressBottom.getVisibility());
		assertFalse(home.loading);
	}

	@Test
	public void swipeMovesCaptionAndTapOpensNewsOrVideo() {
		HomeActivity home = loadedHome();
		home.headlinePager.beginFakeDrag();
		// Dragging 300 px to the left and then drawing 1 s of frames lets the pager settle on page
		// 1.
		home.headlinePager.fakeDragBy(-300);
		home.headlinePager.endFakeDrag();
		frames(home, 1000);
		assertEquals(1, home.headlinePager.getCurrentItem());
		HeadLineInfo video = (HeadLineInfo) home.headlines.get(1);
		assertEquals(video.title, home.headlineTitleView.getText().toString());
		assertEquals(View.VISIBLE, home.headlineImageView.getVisibility());
		assertTrue(home.headlineDescView.getText().toString().startsWith(video.duration + " MP4 - "));

		// Tapping the video page plays its URL with an ACTION_VIEW intent typed video/mp4.
		headlinePage(home, 1).performClick();
		Intent play = nextActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals(video.url, play.getDataString());

		HeadLineInfo news = (HeadLineInfo) home.headlines.get(0);
		headlinePage(home, 0).performClick();
		// With the open-link-locally setting untouched, the news page opens WebActivity with the
		// URL in extra u; once it is turned off, the same tap goes to ACTION_VIEW instead.
		Intent web = nextActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(news.url, web.getStringExtra("u"));
		new SettingsStore(app).setOpenLinkLocal(false);
		headlinePage(home, 0).performClick();
		Intent browser = nextActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(news.url, browser.getDataString());
	}

	/** A rotation makes the headline pages again from their saved state; until a load replaces them, a tap opens their link. */
	@Test
	public void headlinePagesMadeAgainAfterARotationStillOpenTheirLinks() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity before = controller.get();
		TestSupport.waitUntil(() -> before.headlinesLoaded && !before.loading, "home's first load");
		// The server is stopped before the recreate, so the new activity cannot replace the
		// restored pages with freshly loaded ones.
		TestSupport.stopServer();
		controller.recreate();
		HomeActivity home = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		HeadLineInfo news = (HeadLineInfo) home.headlines.get(0);
		headlinePage(home, 0).performClick();
		assertEquals(news.url, nextActivity().getStringExtra("u"));
		TestSupport.startServer();
	}

	@Test
	public void sectionShortcutsOpenTheirScreensAndTheOfferWall() {
		HomeActivity home = loadedHome();
		// Parallel arrays: each shortcut id and the activity its tap must start.
		int[] ids = { R.id.item_match, R.id.item_news, R.id.item_video, R.id.item_textlive };
		Class<?>[] screens = { MatchListActivity.class, NewsActivity.class, VideoActivity.class, TextLiveActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.item_app).performClick();
		// The app shortcut shows a toast instead of starting an activity.
		assertEquals("Youmi offer wall (stand-in)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshReloadsWithToastAndIgnoresTapsWhileLoading() {
		// create alone leaves the first load running, so the tap on refresh arrives while loading.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
		assertTrue(home.loading);
		View refresh = home.findViewById(R.id.header_btn_refresh_layout);
		refresh.performClick();
		assertFalse("tap during the first load is ignored", home.refreshing);
		TestSupport.waitUntil(() -> home.headlinesLoaded, "first load");
		// The first load ends without a toast; only a refresh the user asked for shows the success
		// toast.
		assertNull(ShadowToast.getLatestToast());

		refresh.performClick();
		assertTrue(home.loading);
		// The refresh icon spins until the reload ends.
		assertNotNull(home.refreshImageView.getAnimation());
		TestSupport.waitUntil(() -> !home.loading, "refresh");
		assertEquals(app.getString(R.string.refresh_succes), ShadowToast.getTextOfLatestToast());
		assertNull(home.refreshImageView.getAnimation());
	}

	@Test
	public void headerPanelOpensClosesAndFirstRunTipOpensIt() {
		HomeActivity home = loadedHome();
		ViewGroup frame = (ViewGroup) home.contentLayout.getParent();
		View tip = home.findViewById(R.id.open_title_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		// A later child of the frame is drawn on top, so child order tells which header button is
		// showing.
		assertTrue("收起 on top while open", frame.indexOfChild(home.closeTitleLayout) > frame.indexOfChild(home.openTitleLayout));
		frames(home, 1500);
		// Within 1.5 s of the load, the header slides away by its full height and the first-run
		// tip comes to the top.
		assertEquals("header slides up after the load", -home.headerLayout.getHeight(), headerMargin(home));
		assertSame(tip, frame.getChildAt(frame.getChildCount() - 1));

		tip.performClick();
		// 700 ms of frames is enough for a header slide to finish.
		frames(home, 700);
		assertEquals(0, headerMargin(home));
		assertEquals(View.GONE, tip.getVisibility());
		// Tapping the tip hides it and clears the stored enter-page flag.
		assertFalse(new SettingsStore(app).isEnterPage());
		assertSame(home.closeTitleLayout, frame.getChildAt(frame.getChildCount() - 1));

		// Close and open then alternate, each bringing the other button to the top of the frame.
		home.closeTitleLayout.performClick();
		frames(home, 700);
		assertEquals(-home.headerLayout.getHeight(), headerMargin(home));
		assertSame(home.openTitleLayout, frame.getChildAt(frame.getChildCount() - 1));
		home.openTitleLayout.performClick();
		frames(home, 700);
		assertEquals(0, headerMargin(home));
	}

	@Test
	public void menuRefreshesOpensSettingsAndQuits() {
		HomeActivity home = loadedHome();
		frames(home, 1500);
		assertTrue(headerMargin(home) < 0);
		// The menu refresh starts a load while the header is up.
		shadowOf(home).clickMenuItem(R.id.menu_refresh);
		assertTrue(home.loading);
		// the header may slide up again 600 ms after the reply, so look at each frame
		boolean opened = false;
		for (int t = 0; t < 700 && !opened; t += 50) {
			frames(home, 50);
			opened = headerMargin(home) == 0;
		}
		assertTrue("menu refresh opens the header", opened);
		TestSupport.waitUntil(() -> !home.loading, "menu refresh");
		assertEquals(app.getString(R.string.refresh_succes), ShadowToast.getTextOfLatestToast());

		shadowOf(home).clickMenuItem(R.id.menu_setting);
		assertEquals(SettingActivity.class.getName(), nextActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.menu_quit);
		assertTrue(home.isFinishing());
	}

	private void storeUpdate(int mandatory) {
		// Stores an update record as the update check would, and gives the shadow package manager
		// a browser launcher entry for the update button's path.
		new SettingsStore(app).saveUpdateInfo(new UpdateInfo("2.2.0", "http://127.0.0.1/bsh-2.2.0.apk", mandatory, "新增视频分类浏览"));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.browser");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.android.browser";
		browser.activityInfo.name = "com.android.browser.BrowserActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, browser);
	}

	private void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Runs whatever the click posted to the main looper before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertBrowserOpened() {
		Intent intent = nextActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1/bsh-2.2.0.apk", intent.getDataString());
	}

	@Test
	public void optionalUpdatePromptOffersLaterAndUpdateNow() {
		storeUpdate(0);
		HomeActivity home = home();
		Dialog prompt = dialog();
		// The prompt is up as soon as home is created, before the load ends.
		assertTrue(prompt instanceof UpdateDialog);
		TestSupport.waitUntil(() -> home.headlinesLoaded, "the data load");
		assertEquals(app.getString(R.string.update_next_time), ((TextView) prompt.findViewById(R.id.negative_btn_text)).getText().toString());
		click(prompt, R.id.negative_btn);
		// Later dismisses the prompt and leaves home open.
		assertFalse(prompt.isShowing());
		assertFalse(home.isFinishing());

		// The latest dialog now belongs to the new home, and its update button opens the download
		// URL in the browser without closing home.
		HomeActivity again = loadedHome();
		click(dialog(), R.id.positive_btn);
		assertBrowserOpened();
		assertFalse(again.isFinishing());
	}

	@Test
	public void forcedUpdatePromptSkipsLoadAndOffersExitOrUpdateNow() {
		storeUpdate(1);
		HomeActivity home = home();
		// With a mandatory update stored, home starts no load at all, and its negative button
		// exits the app.
		assertFalse("the data load is skipped", home.loading || home.headlinesLoaded);
		assertEquals(app.getString(R.string.exit_app), ((TextView) dialog().findViewById(R.id.negative_btn_text)).getText().toString());
		click(dialog(), R.id.negative_btn);
		assertTrue(home.isFinishing());

		HomeActivity again = home();
		click(dialog(), R.id.positive_btn);
		assertBrowserOpened();
		// Updating from a forced prompt also finishes home.
		assertTrue(again.isFinishing());
	}

	@Test
	public void shortcutTipShowsOnceOnALaterRun() {
		// Not the first run, so home offers the desktop shortcut once it has loaded.
		new SettingsStore(app).setFirstRun(false);
		loadedHome();
		Dialog tip = dialog();
		assertEquals(app.getString(R.string.shortcut_tip_title), ((TextView) tip.findViewById(R.id.title)).getText().toString());
		click(tip, R.id.positive_btn);
		// Accepting sends the launcher's install-shortcut broadcast, whose shortcut starts the
		// splash screen.
		Intent install = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());

		loadedHome();
		// The latest dialog is still the first tip, so the second home showed none.
		assertSame("offered only once", tip, dialog());
	}

	private static void back(HomeActivity home) {
		// A full press: key down, then key up.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinThreeSecondsLeaves() {
		HomeActivity home = loadedHome();
		back(home);
		assertEquals("再按一次退出比赛汇", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// Letting 3.1 s pass makes the next back a first press again; two presses inside the
		// window then quit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		back(home);
		assertFalse("re-armed after 3 s", home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void cachedModeShowsStoredHeadlinesAndNoDialogUntilRefresh() {
		HomeActivity first = loadedHome();
		String title = first.headlineTitleView.getText().toString();
		// a new process: a new engine on the same files, and no server
		MyApplication application = AppUtils.getApp(first);
		// Clearing the engine and the updated flag makes the next home behave as in a new process,
		// and stopping the server makes its load fail.
		application.jniFunc = null;
		application.headlinesUpdated = false;
		TestSupport.stopServer();

		HomeActivity home = home();
		// Home starts in cached mode, showing the stored headline title and the stored count of
		// pages.
		assertTrue(home.cachedMode);
		assertEquals(title, home.headlineTitleView.getText().toString());
		assertEquals(first.headlines.size(), home.headlinePager.getAdapter().getCount());
		TestSupport.waitUntil(() -> !home.loading, "the failed load");
		// The failed load in cached mode shows no network dialog, but a tap on refresh does.
		assertFalse(dialog() instanceof NetErrorDialog);

		home.findViewById(R.id.header_btn_refresh_layout).performClick();
		TestSupport.waitUntil(() -> dialog() instanceof NetErrorDialog, "network dialog after refresh");
	}

	@Test
	public void networkErrorDialogGoesBackOrRetries() throws Exception {
		TestSupport.stopServer();
		HomeActivity home = home();
		TestSupport.waitUntil(() -> dialog() instanceof NetErrorDialog, "network dialog");
		// Go back on the first load's network dialog finishes home.
		click(dialog(), R.id.btn_goback);
		assertTrue(home.isFinishing());

		HomeActivity other = home();
		TestSupport.waitUntil(() -> dialog() instanceof NetErrorDialog && dialog().isShowing(), "network dialog");
		// The server is back before the retry, so the retried load succeeds.
		TestSupport.startServer();
		click(dialog(), R.id.btn_retry);
		TestSupport.waitUntil(() -> other.headlinesLoaded, "load after retry");
	}

	@Test
	public void rejectedReplyGivesServerErrorDialogWithRetryOrExit() throws Exception {
		String good = ServerConfig.serverUrl;
		// A URL with rejected replies brings up the server-error dialog, whose give-up button is
		// labelled exit.
		ServerConfig.serverUrl = TestSupport.badUrl();
		HomeActivity home = home();
		TestSupport.waitUntil(() -> dialog() instanceof ServerErrorDialog, "server error dialog");
		assertEquals(app.getString(R.string.exit_app), ((TextView) dialog().findViewById(R.id.btn_giveup_text)).getText().toString());
		// Restoring the good URL before retry lets the reload succeed; give up on a second home
		// then finishes it.
		ServerConfig.serverUrl = good;
		click(dialog(), R.id.btn_retry);
		TestSupport.waitUntil(() -> home.headlinesLoaded, "load after retry");

		ServerConfig.serverUrl = TestSupport.badUrl();
		HomeActivity other = home();
		TestSupport.waitUntil(() -> dialog() instanceof ServerErrorDialog && dialog().isShowing(), "server error dialog");
		click(dialog(), R.id.btn_giveup);
		assertTrue(other.isFinishing());
	}
}
