/*
 * Shows a day-by-day list of text-live entries with a date navigator, a refresh button and an ad
 * banner. requestData asks DataManager.fetchTextLive for the entries of currentDate, passing a
 * TextLiveHandler built on this activity. The loading flag keeps a single request in flight, and
 * the date navigator is disabled while it is set. When the user changes day, entries already held
 * in LiveDayStore are shown at once; otherwise the list is cleared and a fetch starts behind the
 * bottom progress bar.
 */
package com.brivovia.bsh.textlive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovia.bsh.BaseActivity;
import com.brivovia.bsh.R;
import com.brivovia.bsh.data.TextLiveInfo;
import com.brivovia.bsh.data.TextLiveInfoDay;

import java.util.ArrayList;
import java.util.Date;

import net.youmi.android.AdView;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.DateChangeListener;
import unnamed.DateNavigator;
import unnamed.DateUtil;
import unnamed.LiveDayStore;
import unnamed.LiveListAdapter;
import unnamed.Logger;
import unnamed.NetErrorDialog;
import unnamed.TextLiveHandler;
import unnamed.TextLiveRefreshListener;

public class TextLiveActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DateChangeListener {

	public NetErrorDialog dialog;
	public LiveListAdapter adapter;
	ListView listView;
	Handler handler;
	/**
	 * This is the same list the adapter displays, so it is changed in place and followed by
	 * notifyDataSetChanged rather than reassigned.
	 */
	public ArrayList infoList;
	public DataManager dataManager;
	public ImageView refreshImage;
	Animation refreshAnimation;
	
	public Date currentDate;
	public Date selectedDate;
	public Date pendingDate;
	public DateNavigator dateSelector;
	public LiveDayStore dayStore;
	
	public boolean loading = false;
	public boolean firstLoad = true;
	private boolean dateChosen = false;
	
	public boolean refreshing = false;
	
	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.text_live);

		TextLiveRefreshListener refreshListener = new TextLiveRefreshListener(
				this);
		refreshImage = (ImageView) findViewById(R.id.header_btn_refresh_img);
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		findViewById(R.id.header_btn_refresh_layout).setOnClickListener(
				refreshListener);
		listView = (ListView) findViewById(R.id.text_live_list);
		listView.setOnItemClickListener(this);
		// The adapter is created in onCreate before initViews runs, so the list view gets the real
		// adapter here.
		listView.setAdapter(adapter);
		
		dateSelector = new DateNavigator(this, findViewById(R.id.date_selector), this);
		
		AdView adView = new AdView(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout) findViewById(R.id.adViewLayout)).addView(adView, layoutParams);
	}

	public static void startRequest(TextLiveActivity activity) {
		activity.requestData();
	}
	
	private Handler createHandler() {
		return new TextLiveHandler(this);
	}

	/**
	 * loading is set here and never cleared in this class; while it is true, further calls here,
	 * refresh and showBottomLoading all do nothing.
	 */
	private void requestData() {
		if (!loading) {
			loading = true;
			dateSelector.enabled = false;
			if (dataManager == null) {
				dataManager = new DataManager();
			}
			
			dataManager.fetchTextLive(this, handler, currentDate);
		}
	}
	
	private void showBottomLoading() {
		if (!loading) {
			Logger.debug("tnet",
					"progress_bottom setVisibility");
			findViewById(R.id.progress_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.progress_bottom).bringToFront();
			requestData();
		}
	}
	
	public void refresh() {
		if (!loading) {
			refreshImage.startAnimation(refreshAnimation);
			refreshing =  true;
			requestData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 from an activity started from here closes this screen too.
		if (resultCode == 1) {
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_live_activity);

		// The store, list, adapter and handler must exist before initViews and requestData, which
		// use them.
		dayStore = new LiveDayStore();
		infoList = new ArrayList();
		adapter = new LiveListAdapter(this, infoList);
		handler = createHandler();
		
		initViews();
		// load data subsequently
		requestData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions map straight onto infoList because it backs the adapter; each element is cast
		// to TextLiveInfo.
		TextLiveInfo info = (TextLiveInfo) infoList.get(position);
		AppUtils.openWebOrBrowser(this, info.name, info.url);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPreviousDate(Date date) {
		selectedDate = date;
		dateChosen = true;
		
		// A cached day replaces the list at once, with no request. For an uncached day the list is
		// cleared and a fetch begins. Here currentDate is set to shiftDays(selectedDate, 2) rather
		// than selectedDate as in onNextDate, and that is the date requestData sends.
		TextLiveInfoDay day = dayStore.findDay(selectedDate);
		if (day != null) {
			infoList.clear();
			if (day.mInfoList != null && day.mInfoList.size() > 0) {
				infoList.addAll(day.mInfoList);
			}
			adapter.notifyDataSetChanged();
			currentDate = selectedDate;
		} else {
			currentDate = DateUtil.shiftDays(selectedDate, 2);
			if (infoList !=null) {
				infoList.clear();
				adapter.notifyDataSetChanged();
			}
			// refreshing is cleared so this load is not treated as a header refresh;
			// showBottomLoading does nothing while a request is already running, leaving the list
			// empty.
			refreshing = false;
			showBottomLoading();
		}
		
	}



	@Override
	public void onNextDate(Date date) {
		selectedDate = date;
		// Moving forward resets dateChosen, while onPreviousDate sets it; getDateChosen exposes it
		// to helper classes.
		dateChosen = false;
		
		TextLiveInfoDay day = dayStore.findDay(selectedDate);
		if (day != null) {
			infoList.clear();
			if (day.mInfoList != null && day.mInfoList.size() > 0) {
				infoList.addAll(day.mInfoList);
			}
			adapter.notifyDataSetChanged();
			currentDate = selectedDate;
		} else {
			currentDate = selectedDate;
			if (infoList !=null) {
				infoList.clear();
				adapter.notifyDataSetChanged();
			}
			refreshing = false;
			showBottomLoading();
		}
	}
	
	public static boolean getDateChosen(TextLiveActivity activity) {
		return activity.dateChosen;
	}

}
