/*
 * Shows one match, chosen by the int extra "matchid", across swipeable pages for info, news and
 * video, plus a list of live sources. onCreate asks the engine whether the match needs a request.
 * If it does, startLoading sends one through DataManager together with the MatchDetailHandler;
 * otherwise refreshData(true) binds the engine's data at once. refreshData fills every section
 * from detail and then reposts updateRunnable. onTabSelected scrolls the pager, then
 * setTitleForTab and moveIndicatorTo slide a pointer between x offsets measured by
 * computeTabOffsets. The helper listeners, handler and task all receive this activity, which is
 * why many fields and methods are public.
 */
package com.brivovia.bsh.match;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovia.bsh.BaseActivity;
import com.brivovia.bsh.R;
import com.brivovia.bsh.data.CommonMatchDetail;
import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.data.NewsInfo;
import com.brivovia.bsh.data.TextLiveInfo;
import com.brivovia.bsh.data.VideoInfo;
import com.brivovia.bsh.jni.BshJNIFunc;
import com.brivovia.bsh.widget.HorizontalPager;

import unnamed.AlarmHelper;
import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.FloatingMenu;
import unnamed.HeadCacheCleaner;
import unnamed.MatchDetailButtonListener;
import unnamed.MatchDetailClickListener;
import unnamed.MatchDetailHandler;
import unnamed.MatchDetailPageListener;
import unnamed.MatchDetailRefreshTask;
import unnamed.MenuListener;
import unnamed.NewsListAdapter;
import unnamed.TeamLogos;
import unnamed.TextLiveClickListener;
import unnamed.VideoListAdapter;

public class MatchDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, MenuListener {
	
	public HorizontalPager pager;
	/**
	 * Read once from the intent in onCreate, and -1 when the extra is missing; every engine and
	 * loader call on this screen uses it.
	 */
	int matchId;
	/**
	 * Created lazily by the first startLoading and kept for later requests; refreshData(false)
	 * reads its result, so that path needs a prior startLoading.
	 */
	DataManager loader;
	/**
	 * Null until the first refreshData. onMenuItem checks for null because a menu tap can arrive
	 * before the first load has bound any data.
	 */
	public CommonMatchDetail detail;
	
	View navPointer;
	
	/**
	 * Page roots looked up in initViews. A null one means that page is absent from the layout,
	 * which shifts later tab indexes down in setTitleForTab, onTabSelected and computeTabOffsets.
	 */
	View detailInfoView;
	View newsView;
	View videoView;
	
	FloatingMenu floatingMenu;
	
	TextView titleText;
	public ImageView refreshImg;
	public View progressBar;
	LayoutInflater inflater;
	

	AlarmHelper alarmHelper;
	Animation refreshAnim;
	
	/**
	 * Created with this activity and passed to every fetchMatchDetail call.
	 */
	Handler handler = new MatchDetailHandler(this); 
	
	/**
	 * Set by startLoading to block a second request while one is pending; nothing in this class
	 * clears it, so another load can start only after code outside this class sets it back to
	 * false.
	 */
	public boolean loading = false;
	/**
	 * True from onRefresh until the next refreshData, which clears it first.
	 */
	public boolean refreshing = false;
	/**
	 * Cleared in onCreate when the engine already had data; otherwise nothing in this class
	 * changes it.
	 */
	public boolean firstLoad = true;
	
	/**
	 * -1 means no tab yet; moveIndicatorTo reads tabOffsets[currentTab + 1], so -1 maps to slot 0,
	 * which always holds 0.
	 */
	int currentTab = -1;
	
	/**
	 * Slot 0 is the pointer's starting x, and slot t+1 is the x for tab t; five slots cover tabs
	 * -1 to 3.
	 */
	int tabOffsets[] = new int[5];
	
	
	
	/**
	 * Reposted at the end of every refreshData.
	 */
	private Runnable updateRunnable = new MatchDetailRefreshTask(this);
	
	
	
	/**
	 * Looks up the header, progress bar, pointer and page views, and wires one shared listener per
	 * group: a click listener for refresh and settings, a page listener on the pager, and a button
	 * listener on the three tab icons. Must run after setContentView, as onCreate does, since
	 * every findViewById reads the inflated layout.
	 */
	private void initViews()
	{
		
		refreshImg = (ImageView)findViewById(R.id.header_btn_refresh_img);
		refreshAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		
		MatchDetailClickListener tcListener = new MatchDetailClickListener(this);
		View btnRefresh = findViewById(R.id.header_btn_refresh_layout);
		View btnSetting = findViewById(R.id.header_btn_setting_layout);
		btnRefresh.setOnClickListener(tcListener); // 刷新
		btnSetting.setOnClickListener(tcListener);  // 设置
		
		
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(R.string.match_info);
		
		progressBar = findViewById(R.id.progress_bottom);
		
		navPointer = findViewById(R.id.nav_pointer);
		
		
		/* pages */
		detailInfoView = findViewById(R.id.detail_info);
		newsView = findViewById(R.id.detail_news);
		videoView = findViewById(R.id.detail_video);
		
		MatchDetailPageListener mdpListener = new MatchDetailPageListener(this);
		pager = (HorizontalPager)findViewById(R.id.horizontal_pager);
		pager.setPageListener(mdpListener);
		
		View infoIcon = findViewById(R.id.info_icon);
		View newsIcon = findViewById(R.id.news_icon);
		View videoIcon = findViewById(R.id.video_icon);
		
		MatchDetailButtonListener mdbListener = new MatchDetailButtonListener(this);
		
		infoIcon.setOnClickListener(mdbListener);
		newsIcon.setOnClickListener(mdbListener);
		videoIcon.setOnClickListener(mdbListener);
		
		
	}
	
	
	/**
	 * Static entry point that forwards to the private setTitleForTab, so objects holding only the
	 * activity can update the title.
	 */
	public static void updateTitle(MatchDetailActivity activity, int pos)
	{
		activity.setTitleForTab(pos);
	}
	
	/**
	 * Maps a page index to a title. With the news page present, 1 is news and 2 is video; without
	 * it, 1 is video and 2 sets nothing. Index 3 shows the live title, and any other value leaves
	 * the text unchanged.
	 */
	private void setTitleForTab(int pos)
	{
		if (pos == 0)
		{
			titleText.setText(R.string.match_info);
		}
		else if (pos == 1)
		{
			if (newsView != null)
			{
				titleText.setText(R.string.relate_news);
			}
			else if (videoView != null)
			{
				titleText.setText(R.string.relate_video);
			}
			
		}
		else if (pos == 2)
		{
				if (videoView != null)
					titleText.setText(R.string.relate_video);
		}
		else if (pos == 3)
		{
			titleText.setText(R.string.live_info);
		}
		
	}
	
	/**
	 * Chooses between the plain title (match name and type icon) and the vs title (both sides, the
	 * same type icon on each, and a score). A side that is empty or contains "null" anywhere
	 * counts as missing, so either missing side selects the plain layout. Needs detail and
	 * detail.mMatchInfo to be set.
	 */
	private void bindMatchTitle()
	{
		
		View titleMatchPlainView = findViewById(R.id.detail_title_match_plain_layout);
		View titleMatchVsView = findViewById(R.id.detail_title_match_vs_layout);
		
		CommonMatchInfo info = detail.mMatchInfo;
		if (TextUtils.isEmpty(info.homeSide) || info.homeSide.contains("null") ||
				TextUtils.isEmpty(info.guestSide) || info.guestSide.contains("null"))
		{
			// 不显示 vs
			titleMatchPlainView.setVisibility(View.VISIBLE);
			titleMatchVsView.setVisibility(View.GONE);
			
			((TextView)titleMatchPlainView.findViewById(R.id.detail_title_match_name)).setText(info.matchName);
			
			ImageView iconImg = (ImageView)titleMatchPlainView.findViewById(R.id.detail_title_match_icon);
			// A non-positive id means there is no icon for this match type, so unkown1 is shown
			// instead.
			int matchTypeId = AppUtils.getMatchTypeId(info);
			if (matchTypeId > 0)
				iconImg.setImageResource(matchTypeId);
			else
				iconImg.setImageResource(R.drawable.unkown1);
		}
		else
		{
			// 显示vs
			titleMatchPlainView.setVisibility(View.GONE);
			titleMatchVsView.setVisibility(View.VISIBLE);
			
			ImageView homeImg = (ImageView)titleMatchVsView.findViewById(R.id.detail_title_home_img);
			TextView homeName = (TextView)titleMatchVsView.findViewById(R.id.detail_title_home_name);
			
			ImageView guestImg = (ImageView)titleMatchVsView.findViewById(R.id.detail_title_guest_img);
			TextView guestName = (TextView)titleMatchVsView.findViewById(R.id.detail_title_guest_name);
			
			TextView vsScore = (TextView)titleMatchVsView.findViewById(R.id.detail_title_vs_score);
			
			int iconId = AppUtils.getMatchTypeId(info);
			if (iconId > 0)
			{
				homeImg.setImageResource(iconId);
				guestImg.setImageResource(iconId);
			}
			else
			{
				homeImg.setImageResource(R.drawable.unkown1);
				guestImg.setImageResource(R.drawable.unkown1);
			}
				
				
			homeName.setText(info.homeSide);
			guestName.setText(info.guestSide);
			
			// show score
			vsScore.setText("  -  ");
			// The placeholder stays unless the match is done or going and parseScore yields two
			// digit-only parts; parts "2" and "1" give "2 - 1".
			if (info.status == CommonMatchInfo.MATCH_STATUS_DONE || info.status == CommonMatchInfo.MATCH_STATUS_GOING)
			{
				if (!TextUtils.isEmpty(info.result) && !info.result.contains("null"))
				{
					String[] scores = AppUtils.parseScore(info.result);
					if (scores != null && TextUtils.isDigitsOnly(scores[0]) && TextUtils.isDigitsOnly(scores[1]))
					{
						vsScore.setText(scores[0] + " - " + scores[1]);
					}
				}
			}
			
		}
		
	}
	
	
	/**
	 * Rebuilds the live rows inside detail_layout from detail.textLiveList: one inflated row per
	 * entry, tagged with its index and sharing one TextLiveClickListener. refreshData calls it
	 * only when that list is non-empty.
	 */
	private void fillLiveList()
	{
		LinearLayout liveListView = (LinearLayout)findViewById(R.id.detail_layout);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// clear old: the old rows are children of this layout, so there are at most that many
		for (int i=0, n=liveListView.getChildCount();i<n;i++)
		{
			// findViewWithTag compares with equals, so a new Integer finds the row that an earlier
			// fill tagged with the same index; children without such tags are left in place.
			View oliveView = liveListView.findViewWithTag(new Integer(i));
			if (oliveView != null)
				liveListView.removeView(oliveView);
		}
		
		TextLiveClickListener liveClickListener = new TextLiveClickListener(this);
		
		for (int i=0;i<detail.textLiveList.length;i++)
		{
			
			View aLiveView = inflater.inflate(R.layout.page_detai_info_live_list_item, null);
			// This index tag is what the clearing loop above finds on the next call.
			aLiveView.setTag(new Integer(i));
			ImageView icon = (ImageView)aLiveView.findViewById(R.id.item_icon);
			TextView title = (TextView)aLiveView.findViewById(R.id.item_title);
			TextView type = (TextView)aLiveView.findViewById(R.id.item_type);
			
			TextLiveInfo textInfo = detail.textLiveList[i];
			// partnerId is 1-based into TeamLogos.PARTNER_ICONS. partnerId 1 uses element 0; zero,
			// negative or out-of-range ids fall back to unkown1.
			if (textInfo.partnerId > 0 && (textInfo.partnerId - 1 < TeamLogos.PARTNER_ICONS.length))
			{
				icon.setImageResource(TeamLogos.PARTNER_ICONS[textInfo.partnerId - 1]);
			}
			else
			{
				icon.setImageResource(R.drawable.unkown1);
			}
			
			title.setText(textInfo.name);
			
			// Any other type gets a blank label.
			if (textInfo.type == TextLiveInfo.LIVE_TYPE_TEXT)
				type.setText(getResources().getString(R.string.text_live));
			else if (textInfo.type == TextLiveInfo.LIVE_TYPE_VIDEO)
				type.setText(getResources().getString(R.string.video_live));
			else
				type.setText("");
			
			
			aLiveView.setOnClickListener(liveClickListener);
			
			liveListView.addView(aLiveView);
		}
	}
	
	/**
	 * Keeps at most one request pending: when loading is already true the call does nothing.
	 */
	public void startLoading()
	{
		if (loading == false)
		{
			if (loader == null)
				loader = new DataManager();
			
			// 发送请求
			loader.fetchMatchDetail(this, matchId, handler);
			loading = true;
		}
	}	
	
	
	/**
	 * Scrolls the pager for a tapped tab icon, then updates the title and indicator to the
	 * resulting index. An unknown id leaves the pager alone but still selects tab 0.
	 */
	public void onTabSelected(int id)
	{
		int tabIndex = 0;
		switch(id)
		{
		case R.id.info_icon:
		{
			pager.scrollToPage(0, true);
			tabIndex = 0;
		}break;
		case R.id.video_icon:
		{
			// Video is the third page only when the news page exists; without it video moves to
			// index 1, matching how computeTabOffsets packs the offsets.
			tabIndex = 2;
			if (newsView == null)
				tabIndex = 1;
			pager.scrollToPage(tabIndex, true);
			
		}break;
		case R.id.news_icon:
		{
			pager.scrollToPage(1, true);
			tabIndex = 1;
			
		}break;
		}
		
		this.setTitleForTab(tabIndex);
		moveIndicatorTo(tabIndex);
	}
	
	
	/**
	 * true copies the engine's current data for matchId into detail (made if none yet); false replaces
	 * detail with the loader's result.
	 */
	public void refreshData(boolean fromEngine)
	{
		// Cleared before binding, so a refresh counts as finished as soon as new data is shown.
		refreshing = false;
		
		if (fromEngine)
		{
			// Reuses an existing detail and overwrites all five of its parts with fresh engine
			// reads for matchId.
			if (detail == null)
				detail = new CommonMatchDetail();
			BshJNIFunc engine = AppUtils.getEngine(this);
			detail.mMatchInfo = engine.GetSingleCommonMatchInfo(matchId);
			detail.channelList = engine.GetChannelInfo(matchId);
			detail.newsList = engine.GetNewsInfo(matchId);
			detail.textLiveList = engine.GetTextLiveInfo(matchId);
			detail.videoList = engine.GetVideoInfo(matchId);
		}
		else
		{
			// Replaces detail with whatever the loader holds; loader is created only in
			// startLoading, so this branch needs a prior load.
			detail = loader.getMatchDetail();
		}
		
		CommonMatchInfo info = detail.mMatchInfo;
		
		// bind title
		this.bindMatchTitle();
		
		// result, .. 赛事结果
		View result = findViewById(R.id.detail_result);
		// The result row shows only for a done or going match whose result is longer than two
		// characters and contains no "null". For example, "2:1" (three characters) shows, while
		// "0:" hides the row.
		if (TextUtils.isEmpty(info.result) || info.result.length() <= 2 ||
				info.result.contains("null") ||
				!(info.status == CommonMatchInfo.MATCH_STATUS_DONE || info.status == CommonMatchInfo.MATCH_STATUS_GOING))
		{
			// 隐藏赛事结果
			result.setVisibility(View.GONE);
		}
		else
		{
			// 显示赛事结果
			TextView resultTextView = (TextView)result.findViewById(R.id.detail_result_value);
			resultTextView.setText(info.result);
			result.setVisibility(View.VISIBLE);
		}
		
		// time
		TextView timeTextView = (TextView)findViewById(R.id.detail_time_value);
		timeTextView.setText(detail.mMatchInfo.dateTime);
		
		// location
		if (TextUtils.isEmpty(detail.mMatchInfo.location) || detail.mMatchInfo.location.contains("null"))
		{
			findViewById(R.id.detail_location).setVisibility(View.GONE);
		}
		else
		{
			TextView locationTextView = (TextView)findViewById(R.id.detail_location_value);
			locationTextView.setText(detail.mMatchInfo.location);
			findViewById(R.id.detail_location).setVisibility(View.VISIBLE);
		}
		
		// channels
		if (detail.channelList != null && detail.channelList.length > 0)
		{
			// show view
			TextView channelTextView = (TextView)findViewById(R.id.detail_channel_value);
			// Joins channel names with a newline between them and none after the last, so names A
			// and B become "A\nB".
			StringBuffer channelText = new StringBuffer();
			for (int i=0;i<detail.channelList.length;i++)
			{
				channelText.append(detail.channelList[i].name);
				if (i != detail.channelList.length - 1)
				{
					channelText.append("\n");
				}
			}
			channelTextView.setText(channelText);
			findViewById(R.id.detail_channel).setVisibility(View.VISIBLE);
		}
		else
		{
			// gone
			findViewById(R.id.detail_channel).setVisibility(View.GONE);
		}
		
		// league
		if (TextUtils.isEmpty(detail.mMatchInfo.leagueName) || detail.mMatchInfo.leagueName.contains("null"))
		{
			findViewById(R.id.detail_league).setVisibility(View.GONE);
		}
		else
		{
			((TextView)findViewById(R.id.detail_league_value)).setText(detail.mMatchInfo.leagueName);
			findViewById(R.id.detail_league).setVisibility(View.VISIBLE);
		}
		
		// news
		ListView newsListView = (ListView)findViewById(R.id.detail_news_list);
		ListView videoListView = (ListView)findViewById(R.id.detail_video_list);
			
		// A null or empty list shows the placeholder view instead. A non-empty one gets a new
		// adapter and this activity as its item listener, which onItemClick relies on.
		if (detail.newsList == null || detail.newsList.length == 0)
		{
			findViewById(R.id.no_news_view).setVisibility(View.VISIBLE);
			newsListView.setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.no_news_view).setVisibility(View.GONE);
			newsListView.setVisibility(View.VISIBLE);
			newsListView.setAdapter(new NewsListAdapter(this, detail.newsList));
			newsListView.setOnItemClickListener(this);
			
		}
		
		// video
		if (detail.videoList == null || detail.videoList.length == 0)
		{
			findViewById(R.id.no_video_view).setVisibility(View.VISIBLE);
			videoListView.setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.no_video_view).setVisibility(View.GONE);
			videoListView.setVisibility(View.VISIBLE);
			videoListView.setAdapter(new VideoListAdapter(this, detail.videoList));
			videoListView.setOnItemClickListener(this);
		}	
		
		// live
		if (detail.textLiveList == null || detail.textLiveList.length == 0)
		{
			findViewById(R.id.detail_live).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.detail_live).setVisibility(View.VISIBLE);
			fillLiveList();
		}
		
		// Posts the refresh task again after every bind, through a view so that it runs after the
		// first layout.
		navPointer.post(updateRunnable);
	}
	
	/**
	 * Asks for new data, spins the refresh icon and marks refreshing. The icon and flag are set
	 * even when a load is already pending and startLoading sends nothing.
	 */
	public void onRefresh()
	{
		startLoading();
		refreshImg.startAnimation(refreshAnim);
		refreshing = true;
	}
	
	/**
	 * Slides navPointer from the current tab's x to the new tab's x over 300 ms and keeps the end
	 * position. A repeat call for the current tab does nothing, and tab must be between -1 and 3
	 * to index the five-slot array.
	 */
	public void moveIndicatorTo(int tab)
	{
		if (currentTab != tab)
		{
			navPointer.clearAnimation();
			// With tabOffsets [0, 40, 160, 280, 0], going from tab 0 to tab 2 animates from x 40
			// to x 280.
			int lastOffsetX = tabOffsets[currentTab + 1];
			int currOffsetX = tabOffsets[tab + 1];
			
			TranslateAnimation ta = new TranslateAnimation(lastOffsetX, currOffsetX, 0, 0);
			ta.setInterpolator(new DecelerateInterpolator());
			
			ta.setDuration(300);
			ta.setFillAfter(true);
			
			navPointer.startAnimation(ta);
			
			currentTab = tab;
		}
	}
	
	
	/**
	 * Measures where the pointer should sit under each present tab icon, and hides the icons whose
	 * page is absent. Needs a finished layout, since getWidth and getLocationInWindow give zero
	 * before the views are measured and placed.
	 */
	public void computeTabOffsets()
	{
		View infoIcon = findViewById(R.id.info_icon);
		View newsIcon = findViewById(R.id.news_icon);
		View videoIcon = findViewById(R.id.video_icon);
		
		int pointerWidth = navPointer.getWidth();
		
		tabOffsets[0] = 0;
		
		// idx counts only present pages, so the offsets stay packed by tab index: without the news
		// page, the video icon's offset goes to slot 2, which is tab 1.
		int idx = 1;
		if (detailInfoView != null)
		{
			int[] location = new int[2];
			infoIcon.getLocationInWindow(location);
			// Centres the pointer on the icon: an icon at x 100 with width 80 and a pointer 20
			// wide gives 100 + 40 - 10 = 130.
			tabOffsets[idx] = location[0] + infoIcon.getWidth() / 2 - pointerWidth / 2;
			idx ++;
		}
		else
		{
			infoIcon.setVisibility(View.GONE);
		}
		
		if (newsView != null)
		{
			int[] location = new int[2];
			newsIcon.getLocationInWindow(location);
			tabOffsets[idx] = location[0] + newsIcon.getWidth() / 2 - pointerWidth / 2;
			idx ++;
		}
		else
		{
			newsIcon.setVisibility(View.GONE);
		}
		
		if (videoView != null)
		{
			int[] location = new int[2];
			videoIcon.getLocationInWindow(location);
			tabOffsets[idx] = location[0] + videoIcon.getWidth() / 2- pointerWidth / 2;
			idx ++;
		}
		else
		{
			videoIcon.setVisibility(View.GONE);
		}
	}
	
	
	
	
	/**
	 * The alarm item toggles a reminder for the shown match and swaps the first button's
	 * background to match. The share item sends a text built from the match name.
	 */
	@Override
	public void onMenuItem(int id) {
		
		// Before the first load has bound detail there is no match to remind of or share.
		if (id == R.id.alarm && detail != null)
		{
			// 设定提醒
			if (alarmHelper.hasAlarm(detail.mMatchInfo.matchId))
			{
				// has, cancel this;
				alarmHelper.cancelAlarm(this, true, detail.mMatchInfo.matchId);
				floatingMenu.setButtonBackground(0, R.drawable.icon_alarm1_sel);
			}
			else
			{
				// 没有
				StringBuffer msg = new StringBuffer();
				// The message is the name, then "home vs guest ," when both sides are real, then
				// the begin text.
				msg.append(detail.mMatchInfo.matchName + ", ");
				
				if (!TextUtils.isEmpty(detail.mMatchInfo.homeSide) && !TextUtils.isEmpty(detail.mMatchInfo.guestSide)
						&& !detail.mMatchInfo.homeSide.contains("null") && !detail.mMatchInfo.guestSide.contains("null"))
				{
					msg.append(detail.mMatchInfo.homeSide + " " + 
								this.getString(R.string.vs) + " " + detail.mMatchInfo.guestSide + " ,");
				}
				
				msg.append(this.getString(R.string.match_will_begin));
				
				// The set icon appears only when setAlarm reports success; otherwise the button
				// keeps its current background.
				if (alarmHelper.setAlarm(this, true, detail.mMatchInfo.matchId,
						detail.mMatchInfo.dateTime, msg.toString()) == true)
					floatingMenu.setButtonBackground(0, R.drawable.icon_alarm2_sel);
			}
			
		}
		else if (id == R.id.share && detail != null)
		{
			String msg = detail.mMatchInfo.matchName + this.getString(R.string.share_match_content_pre);
			
			// share this match
			AppUtils.shareText(this, this.getString(R.string.share_match_title_tip), 
					msg);
		}
		
		
		// Runs for every id, including taps that do nothing because detail is still null.
		floatingMenu.collapse();
	}
	
	/**
	 * Order matters here: views must exist before initViews, the alarm check needs floatingMenu,
	 * and loading comes after initViews because both branches touch views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		
		inflater = LayoutInflater.from(this);
		
		// -1 when the activity is launched without the extra.
		matchId = getIntent().getIntExtra("matchid", -1);
		
		initViews();
		
		floatingMenu = new FloatingMenu(this);
		floatingMenu.setListener(this);
		
		alarmHelper = AlarmHelper.getInstance(this);
		if (alarmHelper.hasAlarm(matchId))
		{
			floatingMenu.setButtonBackground(0, R.drawable.icon_alarm2_sel);
		}
		
		// need load after init views
		int needRequestFlag = AppUtils.getEngine(this).NeedRequestMatchDetail(matchId);
		// Only a flag of exactly 1 starts a load. Any other value binds engine data at once, hides
		// the progress bar and ends the first load.
		if (needRequestFlag == 1)
		{
			startLoading();
		}
		else
		{
			refreshData(true);
			progressBar.setVisibility(View.GONE);
			firstLoad = false;
		}
		
		HeadCacheCleaner.startTrimCache();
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
		super.onResume();
	}
	

	/**
	 * Both lists use this listener, so the parent's id picks the list, and pos is bounds-checked
	 * against the array. detail is always set when this runs, because refreshData installs the
	 * listener only after binding.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos,
			long id) 
	{
		if (parent.getId() == R.id.detail_news_list)
		{
			if (detail.newsList != null && detail.newsList.length > pos)
			{
				NewsInfo info = detail.newsList[pos];
				AppUtils.openWebOrBrowser(this, info.title, info.url);
			}
		}
		else if (parent.getId() == R.id.detail_video_list)
		{
			if (detail.videoList != null && detail.videoList.length > pos)
			{
				VideoInfo info = detail.videoList[pos];
				AppUtils.playVideo(this, info.name, info.url);
			}
		}
	}

}
