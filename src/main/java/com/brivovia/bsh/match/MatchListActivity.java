/*
 * Shows match days as sections in a list and loads them through DataManager, whose result arrives
 * through MatchListHandler and is applied in onDataLoaded. Days and grouped matches go into the
 * shared MatchDaySectionManager. Its filtered sections back the adapter, and updateView then
 * scrolls the list and sets the paging footers. Paging requests from the adapter set refreshMode
 * and lastDayKey before calling loadData, and the isLoading flag lets only one request run at a
 * time. The filter menu changes a condition object held by both the section manager and the
 * adapter, then filters again without a network call.
 */
package com.brivovia.bsh.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.bsh.BaseActivity;
import com.brivovia.bsh.R;
import com.brivovia.bsh.data.CachedInfoDay;
import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.data.MatchFilterCondition;
import com.brivovia.bsh.data.MatchInfoDay;
import com.brivovia.bsh.jni.BshJNIFunc;
import com.brivovia.bsh.widget.AmazingListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.youmi.android.AdView;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.DateUtil;
import unnamed.DayLoadListener;
import unnamed.CustomDialog;
import unnamed.DialogDismissListener;
import unnamed.MatchDayComparator;
import unnamed.MatchDaySectionManager;
import unnamed.MatchListAdapter;
import unnamed.MatchListClickListener;
import unnamed.MatchListFilterItemListener;
import unnamed.MatchListServerErrorCallback;
import unnamed.MatchListHandler;
import unnamed.MatchListMenuHideListener;
import unnamed.ServerErrorDialog;

// 列表页面
public class MatchListActivity extends BaseActivity implements DayLoadListener {

    /**
     * Comes from AppUtils rather than being built here; its filtered sections are the rows the
     * adapter draws, so each change to it is followed by adapter.notifyDataSetChanged.
     */
    MatchDaySectionManager sectionManager;
    DataManager loader;
    /**
     * Passed to every fetchMatchInfo call so that the load result comes back through
     * MatchListHandler.
     */
    Handler loadHandler = new MatchListHandler(this);

    AmazingListView listView;
    MatchListAdapter adapter;

    // 顶部的刷新按钮
    public ImageView refreshImage;
    // 刷新动画
    Animation refreshAnimation;

    // 底部更多数据 控件
    View progressBottom;

    // 筛选
    View topMenu;
    /**
     * The same object is given to sectionManager and to the adapter, so onFilterClick only changes
     * mConditionType and both see the new filter.
     */
    MatchFilterCondition filterCondition;

    // 状态控制
    public boolean isFirstLoad = true;
    /**
     * Set in loadData and cleared only at the start of onDataLoaded; while it is true, paging and
     * pull refresh calls return without doing anything.
     */
    public boolean isLoading = false;
    public boolean isPullRefreshing = false;
    /**
     * Date text taken from sectionManager; loadData sends it only for paging loads after the first
     * successful load.
     */
    String lastDayKey;
    int refreshMode = 0; // 0-刷新 -1-加载前几天的 1-加载后几天的
    boolean hasShownTip = false;

    /**
     * Changed only by openTopMenu and closeTopMenu, so it always matches the menu's visibility.
     */
    boolean topMenuVisible = false;

    /**
     * Static wrappers that let callers holding only the activity reference open or close the
     * private menu.
     */
    public static void showTopMenu(MatchListActivity context) {
        context.openTopMenu();
    }

    public static void hideTopMenu(MatchListActivity context) {
        context.closeTopMenu();
    }

    private void openTopMenu() {
        topMenuVisible = true;
        topMenu.setVisibility(View.VISIBLE);
    }

    private void closeTopMenu() {
        topMenuVisible = false;
        topMenu.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must exist before initViews, because the adapter is built with this condition.
        filterCondition = new MatchFilterCondition();
        setContentView(R.layout.match_list_activity);
        sectionManager = AppUtils.getSectionManager(this);
        // Set before initViews so the filtered sections the adapter receives already use this
        // screen's condition.
        sectionManager.filterCondition = filterCondition;
        initViews();
        if (loader == null) {
            loader = new DataManager();
        }

        // If cached data was already loaded, the list is drawn from sectionManager, filtered again
        // with this screen's new condition, without any network request.
        if (!AppUtils.getApp(this).headlinesUpdated) {
            // Fresh start: isFirstLoad is still true, so loadData ignores refreshMode and asks for
            // the default range (null day key, mode 1).
            loadData();
        } else {
            isFirstLoad = false;
            hasShownTip = false;
            sectionManager.refreshFilteredSections();
            updateView();
        }
    }

    private void initViews() {
        refreshImage = (ImageView) findViewById(R.id.header_btn_refresh_img);
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
        View refreshButton = findViewById(R.id.header_btn_refresh_layout);
        View filterButton = findViewById(R.id.header_btn_filter_layout);
        View.OnClickListener headerListener = new MatchListClickListener(this);
        refreshButton.setOnClickListener(headerListener);
        filterButton.setOnClickListener(headerListener);

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.live_forecast);

        progressBottom = findViewById(R.id.progress_bottom);

        // filter
        View.OnClickListener menuHideListener = new MatchListMenuHideListener(this);
        topMenu = findViewById(R.id.top_menu);
        topMenu.setOnClickListener(menuHideListener);
        View menu1 = findViewById(R.id.top_menu_1);
        View menu2 = findViewById(R.id.top_menu_2);
        View menu3 = findViewById(R.id.top_menu_3);
        View menu4 = findViewById(R.id.top_menu_4);
        View menu5 = findViewById(R.id.top_menu_5);
        View.OnClickListener filterListener = new MatchListFilterItemListener(this);
        menu1.setOnClickListener(filterListener);
        menu2.setOnClickListener(filterListener);
        menu3.setOnClickListener(filterListener);
        menu4.setOnClickListener(filterListener);
        menu5.setOnClickListener(filterListener);

        listView = (AmazingListView) findViewById(R.id.match_list);
        // Inflated with the list as parent only to get layout params; attachToRoot is false
        // because the view is handed to setPinnedView instead.
        View adsHeaderView = LayoutInflater.from(this).inflate(R.layout.match_list_item_header, listView, false);
        listView.setPinnedView(adsHeaderView);
        // The adapter keeps the list returned by getFilteredSections and is refreshed only through
        // notifyDataSetChanged.
        adapter = new MatchListAdapter(this, sectionManager.getFilteredSections(), filterCondition);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // With cached data already in place no load is started, so the bottom progress view is
        // hidden at once.
        if (AppUtils.getApp(this).headlinesUpdated) {
            progressBottom.setVisibility(View.GONE);
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adViewLayout);
        AdView adDisplay = new AdView(this);
        adLayout.addView(adDisplay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void updateView() {
        // Refresh (mode 0 or pull): the recent-match position is shifted back, so 5 becomes 3, 3
        // becomes 2, and 2 or less stays as it is.
        if (isPullRefreshing || refreshMode == 0) {
            adapter.notifyDataSetChanged();
            int selectedIndex = sectionManager.getRecentMatchPosition();
            if (selectedIndex > 3) {
                selectedIndex -= 2; // 默认选中今天的列表中第一项，不包括刚才添加的头
            } else if (selectedIndex > 2) {
                selectedIndex -= 1;
            }
            listView.setSelection(selectedIndex);
            isPullRefreshing = false;
        } else if (refreshMode == -1) {
            adapter.notifyDataSetChanged();
            if (sectionManager.getFilteredItemNum() > 0) {
                listView.setSelection(sectionManager.getFilteredItemNum() - 1);
            } else {
                listView.setSelection(sectionManager.getFilteredItemNum());
            }
        } else {
            // Later days were appended, so the scroll position is left where it is.
            adapter.notifyDataSetChanged();
        }

        // The paging footers follow sectionManager's flags after every load, whatever the mode.
        if (sectionManager.hasPreviousData()) {
            adapter.enableHeader();
        } else {
            adapter.disableHeader();
        }

        if (sectionManager.hasNextData()) {
            adapter.enableLoadMore();
        } else {
            adapter.disableLoadMore();
        }

        // 隐藏底部进度条
        progressBottom.setVisibility(View.GONE);
    }

    /**
     * Filters the data already held, with no network request; uses the same position shift as a
     * refresh in updateView but leaves the footers and load state unchanged.
     */
    private void reloadAfterFilter() {
        sectionManager.refreshFilteredSections();
        adapter.notifyDataSetChanged();

        int selectedIndex = sectionManager.getRecentMatchPosition();
        if (selectedIndex > 3) {
            selectedIndex -= 2; // 默认选中今天的列表中第一项，不包括刚才添加的头
        } else if (selectedIndex > 2) {
            selectedIndex -= 1;
        }
        listView.setSelection(selectedIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Rows are redrawn each time the screen returns; adapter is null only if onCreate did not
        // get as far as initViews.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onFilterClick(View v) {
        // The menu closes first; a view with none of the five ids leaves the condition unchanged
        // but the list is still filtered again.
        closeTopMenu();
        if (v.getId() == R.id.top_menu_1) {
            filterCondition.mConditionType = MatchFilterCondition.FILTER_ALL;
        } else if (v.getId() == R.id.top_menu_2) {
            filterCondition.mConditionType = MatchFilterCondition.FILTER_HOT;
        } else if (v.getId() == R.id.top_menu_3) {
            filterCondition.mConditionType = MatchFilterCondition.FILTER_ZUQIU;
        } else if (v.getId() == R.id.top_menu_4) {
            filterCondition.mConditionType = MatchFilterCondition.FILTER_LANQIU;
        } else if (v.getId() == R.id.top_menu_5) {
            filterCondition.mConditionType = MatchFilterCondition.FILTER_OTHER;
        }

        reloadAfterFilter();
    }

    // 加载后几天的数据
    @Override
    public void loadNextDays() {
        if (isLoading) {
            return;
        }
        isPullRefreshing = false;
        // Mode 1 together with the next date key makes loadData request the days after the current
        // range, unless the first load has not succeeded yet.
        refreshMode = 1;
        lastDayKey = sectionManager.getNextDateText();
        loadData();
    }

    // 加载前几天的数据
    @Override
    public void loadPreviousDays() {
        if (isLoading) {
            return;
        }
        isPullRefreshing = false;
        refreshMode = -1;
        // Mode -1 with the previous date key asks for earlier days; after a failed load,
        // onDataLoaded uses this mode to turn off the header.
        lastDayKey = sectionManager.getPreviousDateText();
        loadData();
    }

    // 加载刷新数据
    public void loadData() {
        if (loader == null) {
            loader = new DataManager();
        }

        // Traced: pull refresh sends (null, 1); loadNextDays sends (lastDayKey, 1);
        // loadPreviousDays sends (lastDayKey, -1).
        if (isFirstLoad || refreshMode == 0 || isPullRefreshing) {
            loader.fetchMatchInfo(this, null, 1, loadHandler);
        } else {
            loader.fetchMatchInfo(this, lastDayKey, refreshMode, loadHandler);
        }
        // onPullRefresh and the two paging loads check this flag before starting a request.
        isLoading = true;
    }

    public void onPullRefresh() {
        if (!isLoading) {
            // The header icon spins, and refreshMode 0 with isPullRefreshing makes updateView
            // scroll back to the recent match.
            refreshImage.startAnimation(refreshAnimation);
            refreshMode = 0;
            isPullRefreshing = true;
            loadData();
        }
    }

    // 异步调用，数据加载完成后调用此函数
    public void onDataLoaded() {
        // Cleared before the result is checked, so a failed or mismatched result still allows the
        // next request.
        isLoading = false;
        ArrayList matches = loader.getGroupedMatches();
        ArrayList days = loader.getMatchDays();
        // Days and match groups are paired by index, so they are used only when both exist and
        // have the same length.
        if (matches != null && days != null && matches.size() == days.size()) {
            // isFirstLoad is cleared before setData, so that call always receives false.
            isFirstLoad = false;
            hasShownTip = false;

            // The server time is passed to setData as the selected day.
            String selectedDay = loader.getMatchInfoServerTime();

            sectionManager.setData(days, matches, selectedDay, isFirstLoad, refreshMode);

            updateView();

        } else {
            if (isFirstLoad) {
                showNetworkTip();
            } else {
                // 提示已经没有其他比赛数据
                if (refreshMode == -1) {
                    adapter.disableHeader();
                    sectionManager.clearPreviousMark();
                }
                else if (refreshMode == 1) {
                    adapter.disableLoadMore();
                    sectionManager.clearNextMark();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showNetworkTip() {
        // isFirstLoad is passed on, so the dialog knows whether any data has been shown yet.
        ServerErrorDialog.showServerError(this, isFirstLoad, new MatchListServerErrorCallback(this));
    }

    public boolean loadCachedDays() {
        BshJNIFunc engine = AppUtils.getEngine(this);
        CachedInfoDay[] cachedDays = engine.GetCachedInfoDays();
        // With fewer than two cached days nothing changes and false is returned.
        if (cachedDays.length >= 2) {
            Date now = new Date();
            ArrayList<List<CommonMatchInfo>> matches = new ArrayList<List<CommonMatchInfo>>(10);
            ArrayList<MatchInfoDay> days = new ArrayList<MatchInfoDay>(50);

            for (int j = 0; j < cachedDays.length; j++) {
                MatchInfoDay day = new MatchInfoDay();
                day.matchDay = cachedDays[j].cachedDay;
                days.add(day);
            }
            // Days are sorted by MatchDayComparator before today's index is searched for, so which
            // days are kept depends on that order.
            Collections.sort(days, new MatchDayComparator(this));

            int selectedIndex = -1;
            for (int i = 0; i < days.size(); i++) {
                if (DateUtil.isSameDay(now, DateUtil.parseDate(days.get(i).matchDay))) {
                    selectedIndex = i;
                    break;
                }
            }
            int keptDays = 0;
            // Days kept from the end of the sorted list: if today is not found, the last min(6, n)
            // days; if today is at index 0 or 1, all of them; otherwise from two days before today
            // to the end, e.g. 10 days with today at index 5 keeps 7 days (indices 3 to 9).
            if (selectedIndex < 0) {
                keptDays = days.size() > 6 ? 6 : days.size();
            } else if (selectedIndex < 2) {
                keptDays = days.size();
            } else {
                keptDays = days.size() - selectedIndex + 2;
            }

            for (int i = days.size() - keptDays; i < days.size(); i++) {
                CommonMatchInfo[] ms = engine.GetCommonMatchInfo(days.get(i).matchDay);
                // Days with a null or empty match array add an empty list, so each kept day is
                // paired with its own list.
                List<CommonMatchInfo> myMatches = new ArrayList<CommonMatchInfo>();
                if (ms != null && ms.length > 0) {
                    for (int j = 0; j < ms.length; j++) {
                        myMatches.add(ms[j]);
                    }
                }
                matches.add(myMatches);
            }

            // The days before the kept range are removed from the front so that days and matches
            // line up by index, as setData also requires.
            int size = days.size();
            for (int i = 0; i < size - keptDays; i++) {
                days.remove(0);
            }

            sectionManager.resetToDate(days, matches, now);

            if (isPullRefreshing || refreshMode == 0) {
                adapter.notifyDataSetChanged();
                int recentPosition = sectionManager.getRecentMatchPosition();
                listView.setSelection(recentPosition);
                isPullRefreshing = false;
            }

            // Cached data has no paging, so both footers are turned off whatever refreshMode is,
            // and a tip dialog is shown before true is returned.
            adapter.disableHeader();
            adapter.disableLoadMore();
            progressBottom.setVisibility(View.GONE);

            hasShownTip = true;

            DialogDismissListener dl = new DialogDismissListener(this);
            CustomDialog.showDialog(this, getString(R.string.tip), 1,
                    getString(R.string.catch_used_tip), getString(R.string.known), dl,
                    null, null);

            return true;
        }
        return false;

    }

}
