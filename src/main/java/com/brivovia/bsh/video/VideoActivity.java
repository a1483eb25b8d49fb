/*
 * Shows a paged list of videos in a pull-to-refresh list, with an eight-item category menu that
 * changes which videos are requested. Every fetch goes through requestData, which sets the shared
 * loading flag and passes category, subCategory, page, pageSize and lastId to a DataManager along
 * with the handler that receives the results. refresh, loadMore and requestData all check loading
 * first, so no new request starts until that flag is cleared. onCreate must build videoList, the
 * adapter and the handler before initViews and the first request, because initViews hands the
 * adapter to the list and requestData passes the handler.
 */
package com.brivovia.bsh.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovia.bsh.BaseActivity;
import com.brivovia.bsh.R;
import com.brivovia.bsh.data.VideoInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;

import net.youmi.android.AdView;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.Logger;
import unnamed.NetErrorDialog;
import unnamed.RollingVideoListAdapter;
import unnamed.VideoActivityHandler;
import unnamed.VideoClickListener;
import unnamed.VideoLoadListener;
import unnamed.VideoMenuClickListener;
import unnamed.VideoMenuHideListener;
import unnamed.VideoMoreClickListener;
import unnamed.VideoPullRefreshListener;

public class VideoActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Inner list taken from pullToRefreshList; its row 0 is not backed by videoList, so
	 * onItemClick maps row n to videoList index n - 1.
	 */
	public ListView listView;	
	/**
	 * Raw list of VideoInfo items; it is passed to the adapter in onCreate, and loadMore reads the
	 * id of its last element.
	 */
	public LinkedList videoList;	
	public RollingVideoListAdapter adapter;
	public PullToRefreshListView pullToRefreshList;
	Handler handler;
	/**
	 * Created on the first request and reused for every later one.
	 */
	public DataManager loader;
	public boolean hasMorePages = true;
	/**
	 * Guard shared by refresh, loadMore and requestData; while true, all three do nothing.
	 */
	public boolean loading = false;
	public boolean firstLoad = true;
	/**
	 * Zero-based page sent with each request: refresh sets it to 0 and loadMore adds 1.
	 */
	public int page = 0;
	public int pageSize = 30;
	public NetErrorDialog errorDialog;
	
	public ImageView refreshImage;
	Animation refreshAnimation;
	
	public View footerView;
	public ProgressBar footerProgress;
	
	boolean menuShown;
	View topMenu;
	
	/**
	 * Id of the last loaded video, sent with the request; refresh sends 0, and so does loadMore
	 * when the list is empty.
	 */
	int lastId = 0;
	/**
	 * Together with category, -1/-1 selects the default list and -2/-2 the last menu item; menu
	 * items 2 to 7 change only category and leave this value as it was.
	 */
	public int subCategory = -1;	
	public int category = -1;
	
	/**
	 * Needs adapter to exist already, because it is set on the inner list below.
	 */
	private void initViews()
	{	
		TextView titleView = (TextView) findViewById(R.id.title_text);	
		titleView.setText("\u7cbe\u5f69\u89c6\u9891");
		
		// One listener handles both the refresh and the filter header buttons.
		VideoClickListener headerListener = new VideoClickListener(this);		
		
		refreshImage = (ImageView)findViewById(R.id.header_btn_refresh_img);
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);		
		findViewById(R.id.header_btn_refresh_layout).setOnClickListener(headerListener);
		findViewById(R.id.header_btn_filter_layout).setOnClickListener(headerListener);
		
        // footer view
        footerView = LayoutInflater.from(this).inflate(R.layout.more_list_item, null);
        footerProgress = (ProgressBar)footerView.findViewById(R.id.progress_bar);
        footerView.setOnClickListener(new VideoMoreClickListener(this));
        
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.video_list);
        // The adapter and the item-click listener go on the inner ListView, not on the
        // pull-to-refresh wrapper.
        listView = pullToRefreshList.getRefreshableView();
        listView.setOnItemClickListener(this);		
		listView.setAdapter(adapter);
		// A pull gesture and reaching the last row both call back into this activity through these
		// listener objects.
		pullToRefreshList.setOnRefreshListener(new VideoPullRefreshListener(this));
		pullToRefreshList.setOnLastItemVisibleListener(new VideoLoadListener(this));
		
		VideoMenuHideListener hideMenuListener = new VideoMenuHideListener(this);
    	
    	topMenu = findViewById(R.id.top_menu);
    	// Tapping the menu container itself, outside its items, closes the menu.
    	topMenu.setOnClickListener(hideMenuListener);
		
		// A single listener serves all eight items; onMenuClick tells them apart by view id.
		VideoMenuClickListener menuListener = new VideoMenuClickListener(this);
    	View topMenu1 = findViewById(R.id.top_menu_1);
    	View topMenu2 = findViewById(R.id.top_menu_2);
    	View topMenu3 = findViewById(R.id.top_menu_3);
    	View topMenu4 = findViewById(R.id.top_menu_4);
    	View topMenu5 = findViewById(R.id.top_menu_5);
    	View topMenu6 = findViewById(R.id.top_menu_6);
    	View topMenu7 = findViewById(R.id.top_menu_7);
    	View topMenu8 = findViewById(R.id.top_menu_8);
    	
    	topMenu1.setOnClickListener(menuListener);
    	topMenu2.setOnClickListener(menuListener);
    	topMenu3.setOnClickListener(menuListener);
    	topMenu4.setOnClickListener(menuListener);
    	topMenu5.setOnClickListener(menuListener);
    	topMenu6.setOnClickListener(menuListener);
    	topMenu7.setOnClickListener(menuListener);
    	topMenu8.setOnClickListener(menuListener);
    	    	
        // ad banner
		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
        AdView admobAdView = new AdView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Banner fills the width and takes only the height it needs.
        adViewLayout.addView(admobAdView, params);
	}
	
	/**
	 * Lets helper classes reach the private methods below: showMenuFor and hideMenuFor open and
	 * close the category menu, loadMoreFor repeats the request for the current page (the
	 * network dialog's retry; page is not advanced again).
	 */
	public static void showMenuFor(VideoActivity activity)
	{
		activity.showTopMenu();
	}
	public static void loadMoreFor(VideoActivity activity)
	{
		activity.requestData();
	}
	public static void hideMenuFor(VideoActivity activity)
	{
		activity.hideTopMenu();
	}

	private void showTopMenu()
	{
		// menuShown is kept in step with the menu's visibility.
		menuShown = true;
		topMenu.setVisibility(View.VISIBLE);
	}
	private void hideTopMenu()
	{
		menuShown = false;
		topMenu.setVisibility(View.GONE);
	}

	private Handler createHandler()
	{
		return new VideoActivityHandler(this);
	}

    /**
     * Leaves page and lastId unchanged, so callers must set them before calling it.
     */
    private void requestData()
    {
        if(!loading)
        {
            loading = true;
            if(loader == null)
    		{
            	loader = new DataManager();
    		}
	        loader.fetchVideos(this, handler,
					category, subCategory, page, pageSize,lastId);
        }
    }

    
    /**
     * Picks the title from the current selection, checking -1/-1 first, then single category
     * values, then -2/-2. If nothing matches (for example category -1 with subCategory 5), the
     * title is left unchanged.
     */
    public void updateTitle(){
    	TextView titleView = (TextView) findViewById(R.id.title_text);
    	if (category==-1&&subCategory==-1)
    		titleView.setText("\u7cbe\u5f69\u89c6\u9891");
    	else if (category==169)
    		titleView.setText("\u4e2d\u8d85\u89c6\u9891");
    	else if (category==1)
    		titleView.setText("\u82f1\u8d85\u89c6\u9891");
    	else if (category==18)
    		titleView.setText("\u897f\u7532\u89c6\u9891");
    	else if (category==11)
    		titleView.setText("\u610f\u7532\u89c6\u9891");
    	else if (category==200)
    		titleView.setText("\u6b27\u51a0\u89c6\u9891");
    	else if (category==300)
    		titleView.setText("\u4f53\u575b\u82b1\u7d6e");
    	else if (category==-2&&subCategory==-2)
    		titleView.setText("\u5176\u5b83\u89c6\u9891");
    }
    
	/**
	 * Starts from the current values, so an id that matches no item changes nothing. The menu is
	 * hidden before the id is checked. Example: from -1/-1, item 3 gives category 1 with
	 * subCategory still -1; the pair differs, so refresh runs. Tapping item 3 again then finds no
	 * change and does not refetch.
	 */
	public void onMenuClick(View button)
	{
		int newCategory = category;
		int newSubCategory = subCategory;	
		hideTopMenu();
		if(button.getId() == R.id.top_menu_1)
		{
			newCategory = -1;
			newSubCategory = -1;
		}
		else if(button.getId() == R.id.top_menu_2)
		{
			newCategory=169;
		}
		else if(button.getId() == R.id.top_menu_3)
		{
			newCategory=1;
		}
		else if(button.getId() == R.id.top_menu_4)
		{
			newCategory=18;
		}
		else if(button.getId() == R.id.top_menu_5)
		{
			newCategory=11;
		}   
		else if(button.getId() == R.id.top_menu_6)
		{
			newCategory=200;
		}   else if(button.getId() == R.id.top_menu_7)
		{
			newCategory=300;
		}   else if(button.getId() == R.id.top_menu_8)
		{
			newCategory=-2;
			newSubCategory=-2;
		}   
		// The fields change even when refresh does nothing because a load is already running.
		if(newCategory != category || newSubCategory != subCategory)
		{
			category = newCategory;
			subCategory = newSubCategory;
			refresh();
		}
	}

	/**
	 * Restarts at page 0 with no last id. Ignored while loading, so the animation only plays when a
	 * request is issued.
	 */
	public void refresh()
	{
		if(!loading)
		{
			refreshImage.startAnimation(refreshAnimation);
			page = 0;
			lastId = 0;
			requestData();
		}		
	}
	/**
	 * Moves to the next page, anchored on the id of the last loaded video. Example: with page 2
	 * and a last item whose id is 500, the request is sent with page 3 and lastId 500.
	 */
	public void loadMore()
	{
        if(!loading)
        {
        	refreshImage.startAnimation(refreshAnimation);
        	page ++;
        	lastId = 0;
            if(videoList != null && videoList.size() > 0)
            {
            	// Logs a separator line and then every loaded id before the last one is picked.
            	Logger.debug("tnet", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
            	for (int t=0;t<videoList.size();t++){
            		Logger.debug("tnet", ((VideoInfo)videoList.get(t)).id+"");
            	}
            	VideoInfo video = (VideoInfo)videoList.getLast();
            	lastId = video.id;
            }           
            requestData();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A started activity returning result code 1 closes this screen as well.
		if(resultCode == 1)
		{
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		videoList = new LinkedList();
		adapter = new RollingVideoListAdapter(this, videoList);
		handler = createHandler();
		
        initViews();
        requestData();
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

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Row 0 is ignored. Row n opens the video at videoList index n - 1.
		if(position > 0)
		{
			VideoInfo video = (VideoInfo)videoList.get(position - 1);
			AppUtils.openWebOrBrowser(this, video.name, video.url);
		}

	}

}
