/*
 * Runs the home screen: a square headline pager with a floating caption, a pager of match items
 * below it, and a header whose refresh button reloads data. onCreate builds the views, shows
 * cached headlines when the native engine holds enough cached days, checks for an update and,
 * unless that update is forced, calls loadData, which hands handler to the loader. onDataLoaded
 * then checks the grouped matches, passes them to the section manager and replaces the headline
 * list from the engine. The flags loading, firstLoad, cachedMode and headlinesLoaded tie these
 * paths together, and public fields and static getters let helper classes read and drive this
 * activity's state.
 */
package com.brivovia.bsh.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.HeadLineInfo;
import com.brivovia.bsh.data.UpdateInfo;
import com.brivovia.bsh.jni.BshJNIFunc;
import com.brivovia.bsh.setting.SettingActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ActivityCollector;
import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.DateUtil;
import unnamed.HeadLinePagerAdapter;
import unnamed.HomeClickListener;
import unnamed.HomeHandler;
import unnamed.HomePagerAdapter;
import unnamed.HomeRefreshCallback;
import unnamed.LinearSlideAnimation;
import unnamed.Logger;
import unnamed.MatchDaySectionManager;
import unnamed.PageChangeListener;
import com.viewpagerindicator.PageIndicator;
import unnamed.RefreshClickListener;
import unnamed.RelativeSlideAnimation;
import unnamed.ResetClickRunnable;
import unnamed.SettingsStore;
import unnamed.StatusBarCheckRunnable;
import unnamed.TitleAnimationListener;
import unnamed.TitleToggleRunnable;
import unnamed.TitleClickListener;
import unnamed.UpdateCallback;
import unnamed.UpdateChecker;
import unnamed.UpdateDialog;
import unnamed.ServerErrorDialog;

/**
 *
 * 应用主界面
 *
 * <p>
 *
 * 《比赛汇》首页。
 *
 */
public class HomeActivity extends FragmentActivity {

    /**
     * Screen size in pixels and the display density, read in initViews; layoutSizes uses them to
     * turn dp constants into pixels.
     */
    private int screenWidth;

    private int screenHeight;

    private float density;


    /**
     * Wired only when cached info exists, otherwise hidden; it is hidden again once cached or
     * fresh data is shown.
     */
    View headerSkipView;

    HomePagerAdapter itemPagerAdapter;

    ViewPager itemPager;

    CirclePageIndicator itemIndicator;

    /**
     * Caption overlay drawn over the lower part of the headline pager; layoutSizes sets its top
     * margin.
     */
    public View headlineFloatView;

    TextView headlineTitleView;

    TextView headlineDescView;

    ImageView headlineImageView;

    HeadLinePagerAdapter headlinePagerAdapter;

    ViewPager headlinePager;

    PageIndicator headlineIndicator;

    /**
     * Index into headlines of the page whose caption is shown; updateHeadline reads it, so it must
     * stay within the list.
     */
    public int headlineIndex;

    private int headlineTopMargin;

    View progressBottom;

    /**
     * Raw list of HeadLineInfo given to the headline adapter; each load clears and refills it from
     * the engine and then notifies the adapter.
     */
    ArrayList headlines;

    DataManager dataLoader;

    MatchDaySectionManager dataStore;

    /**
     * Given to the loader in loadData and used to post the delayed status-bar, title-toggle and
     * back-press tasks.
     */
    public Handler handler = new HomeHandler(this);

    /**
     * Reference time for headline ages: the server time after a load, or the device clock in
     * cached mode.
     */
    String lastUpdateTime;

    /**
     * Stays true until the first valid result arrives; while it is true, a bad result opens the
     * server error dialog.
     */
    public boolean firstLoad = true;

    /**
     * Set by loadData and cleared by onDataLoaded; refresh does nothing while it is set.
     */
    public boolean loading = false;
    public boolean refreshing;

    public boolean cachedMode = false;

    /**
     * True once this screen has filled headlines from a finished load; cached data leaves it false
     * so onResume can refill them.
     */
    boolean headlinesLoaded;

    private int statusBarHeight;

    /**
     * Number of 22 dp match rows that fit under the headline area, worked out in layoutSizes.
     */
    private int showMatchCount;

    public ImageView refreshImageView;

    Animation refreshAnimation;

    /**
     * Set by the first Back press; a further press while it is set goes on to super.onKeyDown.
     */
    public boolean exitPending;

    public boolean titleAnimating;

    public LinearSlideAnimation headerAnimation;
    public RelativeSlideAnimation headlineFloatAnimation;

    public View openTitleLayout;
    public View closeTitleLayout;
    public View contentLayout;

    private Runnable resetClickRunnable = new ResetClickRunnable(this);

    View.OnClickListener headerSkipListener = new HomeClickListener(this);

    public LinearLayout headerLayout;

    public boolean showOpenTitleTip;

    private Runnable statusBarCheckTask = new StatusBarCheckRunnable(this);

    /**
     * -1 when no update was offered, otherwise the offered update's mandatory value.
     */
    int updateStatus = -1;

    /**
     * Static getters like this one give helper classes the private values of a given activity.
     */
    public static int getStatusBarHeight(HomeActivity activity) {
        return activity.statusBarHeight;
    }

    /**
     * Binds views and listeners, measures the screen and sizes the layout; showOpenTitleTip and
     * headlines must already be set, as onCreate does before calling it.
     */
    private void initViews(Bundle savedInstanceState) {
        headerLayout = (LinearLayout) findViewById(R.id.header);

        this.headerSkipView = this.findViewById(R.id.header_skip);
        if (AppUtils.hasCachedInfo(this)) {
            this.headerSkipView.setOnClickListener(headerSkipListener);
        } else {
            this.headerSkipView.setVisibility(View.GONE);
        }

        this.progressBottom = this.findViewById(R.id.progress_bottom);

        this.refreshImageView = (ImageView) findViewById(R.id.header_btn_refresh_img);
        this.refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);

        View.OnClickListener refreshListener = new RefreshClickListener(this);
        findViewById(R.id.header_btn_refresh_layout).setOnClickListener(refreshListener);

        View.OnClickListener listener = new TitleClickListener(this);
        openTitleLayout = findViewById(R.id.open_title_layout);
        openTitleLayout.setOnClickListener(listener);
        closeTitleLayout = findViewById(R.id.close_title_layout);
        closeTitleLayout.setOnClickListener(listener);

        contentLayout = findViewById(R.id.content_layout);

        if (showOpenTitleTip) {
            View openTitleTip = findViewById(R.id.open_title_tip);
            openTitleTip.setVisibility(View.VISIBLE);
            openTitleTip.setOnClickListener(listener);
        }

        headlineFloatView = findViewById(R.id.headline_float);
        headlineTitleView = (TextView) findViewById(R.id.headline_title);
        headlineDescView = (TextView) findViewById(R.id.headline_desc);
        headlineImageView = (ImageView) findViewById(R.id.headline_img);

        headlinePagerAdapter = new HeadLinePagerAdapter(this, getSupportFragmentManager());
        headlinePagerAdapter.setHeadlines(headlines);

        headlinePager = (ViewPager) findViewById(R.id.pager);
        headlinePager.setAdapter(headlinePagerAdapter);

        itemPagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        itemPager = (ViewPager) findViewById(R.id.item_pager);
        itemPager.setAdapter(itemPagerAdapter);

        headlineIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        headlineIndicator.setViewPager(headlinePager);
        headlineIndicator.setOnPageChangeListener(new PageChangeListener(this));
        itemIndicator = (CirclePageIndicator) findViewById(R.id.item_indicator);
        itemIndicator.setViewPager(itemPager);
        itemIndicator.setStrokeColor(0xFF606060);
        itemIndicator.setFillColor(0xFF606060);

        // The framework neither saves nor restores the item pager's or its indicator's state.
        itemPager.setSaveEnabled(false);
        itemIndicator.setSaveEnabled(false);

        density = getResources().getDisplayMetrics().density;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The status bar height is estimated as 25 dp, rounded, not measured; at density 1.5 it is
        // (int)(37.5 + 0.5) = 38 px.
        statusBarHeight = (int) (25 * density + 0.5);

        Logger.debug("screenDensity", density + "");
        Logger.debug("screenHeight", screenHeight + "");
        Logger.debug("screenWidth", screenWidth + "");
        Logger.debug("statusBarHeight", statusBarHeight + "");

        // Must come after density, screen size and status bar height are set, because layoutSizes
        // uses all of them.
        layoutSizes();

        // The status bar check runs 500 ms after view setup.
        handler.postDelayed(statusBarCheckTask, 500);
    }

    public static Runnable getTitleToggleTask(HomeActivity activity) {
        return activity.titleToggleTask;
    }

    private Runnable titleToggleTask = new TitleToggleRunnable(this);

    public static int getScreenWidth(HomeActivity activity) {
        return activity.screenWidth;
    }

    public static int getHeadlineTopMargin(HomeActivity activity) {
        return activity.headlineTopMargin;
    }

    /**
     * Fills the caption for headlines at headlineIndex: the title, a video marker image, and a
     * line with the optional video duration and format followed by the age.
     */
    public void updateHeadline() {
        HeadLineInfo info = (HeadLineInfo) headlines.get(headlineIndex);
        headlineTitleView.setText(info.title);
        if (info.type == HeadLineInfo.HEADLINE_TYPE_VIDEO) {
            headlineImageView.setVisibility(View.VISIBLE);
        } else {
            headlineImageView.setVisibility(View.GONE);
        }

        // elapsed minutes since the headline was published
        long diff = DateUtil.minutesBetween(lastUpdateTime, info.datetime);

        StringBuffer sb = new StringBuffer();
        // Video items with a real duration get a prefix such as "03:20 MP4 - "; the format tag
        // comes from the url ending, ignoring case, and is left out for any other ending.
        if (info.type == HeadLineInfo.HEADLINE_TYPE_VIDEO
                && (!TextUtils.isEmpty(info.duration) && !info.duration
                .equalsIgnoreCase("null"))) {
            sb.append(info.duration);
            if (info.url != null && info.url.toLowerCase().endsWith(".mp4")) {
                sb.append(" MP4");
            } else if (info.url != null
                    && info.url.toLowerCase().endsWith(".3gp")) {
                sb.append(" 3GP");
            } else if (info.url != null
                    && info.url.toLowerCase().endsWith(".flv")) {
                sb.append(" FLV");
            }
            sb.append(" - ");
        }

        // The cast applies to diff before the division; for diff 1510, day is 1, hor is (1510 -
        // 1440) / 60 = 1 and mnt is 1510 % 60 = 10.
        int day = (int) diff / (60 * 24);
        int hor = (int) (diff - day * 60 * 24) / 60;
        int mnt = (int) diff % 60;

        // Only the two largest units are shown: 1510 minutes reads 1天1小时前, 75 reads 1小时15分钟前, 40
        // reads 40分钟前.
        if (day > 0) {
            sb.append(day + "天");
            sb.append(hor + "小时前");
        } else if (hor > 0) {
            sb.append(hor + "小时");
            sb.append(mnt + "分钟前");
        } else {
            sb.append(mnt + "分钟前");
        }

        headlineDescView.setText(sb.toString());
    }

    /**
     * Makes the headline pager and its container square at screen width, sets the caption 86 dp
     * above the pager's bottom, and gives the item list the height left under the status bar. At
     * 480x800 px and density 1.5, the top margin is (int)(480 - 129 + 0.5) = 351, rest is 800 - 38
     * - 480 = 282, the hot area (int)(282 - 156) = 126, a row 33, so showMatchCount is 3.
     */
    public void layoutSizes() {
        RelativeLayout list = (RelativeLayout) findViewById(R.id.item_container);
        ViewGroup.LayoutParams listLayout = list.getLayoutParams();

        ViewGroup.LayoutParams headlineLayout = headlinePager.getLayoutParams();
        headlineLayout.height = screenWidth;
        ViewGroup.LayoutParams containerLayout = findViewById(R.id.pager_container).getLayoutParams();
        containerLayout.height = screenWidth;

        RelativeLayout.LayoutParams floatLayout = (RelativeLayout.LayoutParams) headlineFloatView.getLayoutParams();
        headlineTopMargin = (int) (screenWidth - 86 * density + 0.5);
        floatLayout.topMargin = headlineTopMargin;

        int restHight = screenHeight - statusBarHeight - screenWidth;
        int hotMatchHight = (int) (restHight - 104 * density);
        int oneMatchHight = (int) (22 * density);
        showMatchCount = hotMatchHight / oneMatchHight;
        Logger.debug("bsh", "restHight " + restHight);
        Logger.debug("bsh", "hotMatchHight " + hotMatchHight);
        Logger.debug("bsh", "oneMatchHight " + oneMatchHight);
        Logger.debug("bsh", "mShowMatchCount " + showMatchCount);

        listLayout.height = restHight;
    }

    /**
     * Creates the loader on first use, starts a match fetch that is given this handler, and marks
     * the screen as loading.
     */
    public void loadData() {
        if (dataLoader == null) {
            dataLoader = new DataManager();
        }
        dataLoader.fetchMatchInfo(this, null, 1, handler);
        loading = true;
    }

    /**
     * Ignored while a load is running, so repeated taps start one fetch; otherwise spins the
     * refresh icon and flags refreshing.
     */
    public void refresh() {
        if (!loading) {
            refreshImageView.startAnimation(refreshAnimation);
            refreshing = true;
            loadData();
        }
    }

    /**
     * Applies a finished load; it shares the activity lock with loadCachedData, so the two never
     * rewrite headlines at the same time.
     */
    public synchronized void onDataLoaded() {
        loading = false;
        ArrayList matches = dataLoader.getGroupedMatches();
        ArrayList days = dataLoader.getMatchDays();
        // Grouped matches and match days must both exist and pair one to one, so 3 days with 2
        // groups is rejected; after the first success a bad result is dropped and the data already
        // shown stays.
        if (matches == null || days == null || matches.size() != days.size()) {
            if (firstLoad) {
                retryLoad();
            }
            return;
        }
        // firstLoad is cleared before setData, so setData always receives false here.
        firstLoad = false;
        cachedMode = false;
        headerSkipView.setVisibility(View.GONE);

        lastUpdateTime = dataLoader.getMatchInfoServerTime();
        dataStore.setData(days, matches, lastUpdateTime, firstLoad, 0);
        progressBottom.setVisibility(View.GONE);

        // Headlines are replaced with the engine's list, and the pager, index and indicator go
        // back to the first page before the caption is redrawn, because updateHeadline reads
        // headlineIndex.
        headlines.clear();
        BshJNIFunc engine = AppUtils.getEngine(this);
        HeadLineInfo headInfo[] = engine.GetHeadLineInfo();
        Logger.debug("bsh", "head count =  " + headInfo.length);
        for (int i = 0; i < headInfo.length; i++) {
            headlines.add(headInfo[i]);
            Logger.debug("bsh", "headurl = " + headInfo[i].url);
        }
        headlinePager.setCurrentItem(0, true);
        headlineIndex = 0;
        headlineIndicator.setCurrentItem(0);
        updateHeadline();
        headlinePagerAdapter.notifyDataSetChanged();
        // The app-wide flag records that fresh headlines exist, while headlinesLoaded stops this
        // screen's onResume from refilling them.
        AppUtils.getApp(this).headlinesUpdated = true;
        headlinesLoaded = true;

        // Posts titleToggleTask after 600 ms only when the header top margin is above -2 px.
        if (((LinearLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin > -2) {
            handler.postDelayed(titleToggleTask, 600);
        }
    }

    /**
     * Shows the server error dialog with a HomeRefreshCallback bound to this activity.
     */
    public void retryLoad() {
        ServerErrorDialog.showServerError(this, firstLoad, new HomeRefreshCallback(this));
    }

    /**
     * Shows headlines from the engine's cache only when no fresh headlines are loaded yet and the
     * cache covers at least two days; returns true only in that case.
     */
    public synchronized boolean loadCachedData() {
        boolean loaded = false;

        if (!headlinesLoaded) {
            BshJNIFunc engine = AppUtils.getEngine(this);
            if (engine.GetCachedInfoDays().length >= 2) {
                cachedMode = true;
                headerSkipView.setVisibility(View.GONE);
                progressBottom.setVisibility(View.GONE);
                refreshImageView.clearAnimation();

                // With no server time available, headline ages are measured against the device
                // clock in yyyy-MM-dd HH:mm:ss form.
                lastUpdateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date().getTime());
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime());

                headlines.clear();
                HeadLineInfo headInfo[] = engine.GetHeadLineInfo();
                for (int i = 0; i < headInfo.length; i++) {
                    headlines.add(headInfo[i]);
                    Logger.debug("bsh", "headurl = " + headInfo[i].url);
                }
                // headlineIndex is not reset here, so it must still fall within the refilled list.
                updateHeadline();
                headlinePagerAdapter.notifyDataSetChanged();
                // Both flags are left false, marking these headlines as cached rather than fresh.
                AppUtils.getApp(this).headlinesUpdated = false;
                headlinesLoaded = false;

                // Unlike onDataLoaded, this posts the title toggle whatever the header margin is,
                // after 1200 ms.
                handler.postDelayed(titleToggleTask, 1200);

                loaded = true;
            }
        }

        return loaded;
    }

    /**
     * Offers an update only when the reported version sorts after "2.1.0" by String.compareTo,
     * which compares character by character, so "2.2.0" qualifies; returns the mandatory value, or
     * -1 when nothing is offered.
     */
    public int checkUpdate() {
        int status = -1;
        UpdateInfo info = UpdateChecker.getUpdateInfo(this);
        if (info != null && info.version.compareTo("2.1.0") > 0) {
            // The dialog takes an array of change notes; the one change string becomes its only
            // entry.
            String[] logs = {info.change};
            Logger.debug("tnet", "chage2: " + info.change);
            UpdateDialog.showUpdate(this, info.version, info.mandatory, logs, new UpdateCallback(this));
            status = info.mandatory;
        }
        return status;
    }

    public final Animation.AnimationListener animationListener = new TitleAnimationListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this, getComponentName()
                .getClassName(), this);
        setContentView(R.layout.home_activity);

        // Read before initViews, which shows the open-title tip based on it.
        showOpenTitleTip = SettingsStore.create(this).isEnterPage();
        this.dataStore = AppUtils.getSectionManager(this);

        // Must exist before initViews hands it to the headline adapter.
        headlines = new ArrayList(10);

        initViews(savedInstanceState);

        // Cached headlines appear at once while the network load below runs; the return value is
        // not used.
        if (AppUtils.hasCachedInfo(this)) {
            loadCachedData();
        }

        if (dataLoader == null) {
            dataLoader = new DataManager();
        }

        updateStatus = checkUpdate();

        // A forced update skips both the data load and the refresh animation.
        if (updateStatus != UpdateInfo.UPDATE_TYPE_FORCE) {
            loadData();
            refreshImageView.startAnimation(refreshAnimation);
        }

        SettingsStore settings = SettingsStore.create(this);
        // The shortcut tip appears only on later runs, and only when no update dialog was opened.
        if (settings.isFirstRun()) {
            settings.setFirstRun(false);
        } else {
            if (updateStatus < 0) {
                AppUtils.showShortcutTip(this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the addActivity call in onCreate.
        ActivityCollector.removeActivity(this, getComponentName().getClassName(), this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press shows a toast, consumes the key and posts resetClickRunnable
            // after 3 s.
            if (!exitPending) {
                AppUtils.showToast(this, "再按一次退出比赛汇");
                handler.postDelayed(resetClickRunnable, 3000);
                exitPending = true;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key-up is always consumed, whatever key-down did.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_quit:
                ActivityCollector.exitApp(this);
                break;
            case R.id.menu_refresh:
                // When the header top margin is below -2 px, titleToggleTask is posted before the
                // reload starts.
                if (((LinearLayout.LayoutParams) headerLayout.getLayoutParams()).topMargin < -2) {
                    handler.post(titleToggleTask);
                }
                refresh();
                break;
            case R.id.menu_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            default :
                // Unhandled items return false so other handlers can take them.
                return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time before the menu is shown, so clearing first keeps the inflated items from
        // being added again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_refresh_setting_quit, menu);
        return true;
    }

    /**
     * Refills headlines from the engine when the app-wide flag reports fresh headlines this screen
     * has not loaded, as after cached mode; the caption is not redrawn.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!headlinesLoaded && AppUtils.getApp(this).headlinesUpdated) {
            headlines.clear();
            BshJNIFunc engine = AppUtils.getEngine(this);
            HeadLineInfo headInfo[] = engine.GetHeadLineInfo();
            for (int i = 0; i < headInfo.length; i++) {
                headlines.add(headInfo[i]);
            }
            headlinePagerAdapter.notifyDataSetChanged();
            headlinesLoaded = true;
        }
    }
}
