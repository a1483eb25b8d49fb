/*
 * Shows a pull-to-refresh list of news items fetched page by page through DataManager.fetchNews,
 * with results handed to NewsMessageHandler. startLoad allows one fetch at a time through
 * isLoading; refresh starts again from page 0, and loadMore moves to the next page and sends the
 * id of the last item shown. The adapter renders newsList directly, and tapping an item opens its
 * url with AppUtils.openWebOrBrowser.
 */
package com.brivovia.bsh.news;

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
import com.brivovia.bsh.data.NewsInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;

import net.youmi.android.AdView;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.Logger;
import unnamed.NetErrorDialog;
import unnamed.NewsMessageHandler;
import unnamed.NewsRefreshClickListener;
import unnamed.NoOpLastItemListener;
import unnamed.ProgressClickListener;
import unnamed.PullRefreshListener;
import unnamed.RollingNewsListAdapter;

public class NewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public RollingNewsListAdapter adapter;
    /**
     * The same list the adapter renders, so changes to it must be followed by
     * adapter.notifyDataSetChanged.
     */
    public LinkedList<NewsInfo> newsList;
    Handler loadHandler;
    public PullToRefreshListView pullListView;
    public ListView listView;
    public View moreView;
    public ProgressBar progressBar;
    
    // 刷新动画
    public ImageView refreshImage;
    Animation refreshAnimation;
    
    public boolean hasMorePages = true;
    public boolean isLoading = false;
    public boolean firstLoad = true;
    /**
     * Page index and page size are sent with every fetch; page goes up by one on each loadMore.
     */
    public int page = 0;
    public int pageSize = 30;
    public DataManager loader ;
    public NetErrorDialog errorDialog;
    
    /**
     * 0 means no anchor item; loadMore sets it to the id of the last item in newsList.
     */
    int lastNewsId = 0;

    public static void requestLoad(NewsActivity activity) {
        activity.startLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        
        newsList = new LinkedList<NewsInfo>();
        // Created before initViews, which attaches it to the list, and before the first load.
        adapter = new RollingNewsListAdapter(NewsActivity.this, newsList);
        // Must exist before startLoad, which passes it to fetchNews.
        loadHandler = createLoadHandler();
        initViews();
        startLoad();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.rolling_news);

        View.OnClickListener refreshListener = new NewsRefreshClickListener(this);
        refreshImage = (ImageView) findViewById(R.id.header_btn_refresh_img);
        refreshAnimation = AnimationUtils.loadAnimation(this,
                R.anim.refresh_rotate);
        View refreshView = findViewById(R.id.header_btn_refresh_layout);
        refreshView.setOnClickListener(refreshListener);

        moreView = LayoutInflater.from(this)
                .inflate(R.layout.more_list_item, null);
        progressBar = (ProgressBar) moreView.findViewById(R.id.progress_bar);
        moreView.setOnClickListener(new ProgressClickListener(this));

        pullListView = (PullToRefreshListView) findViewById(R.id.news_list);
        // Clicks and the adapter are set on the inner ListView, not on the pull-to-refresh
        // wrapper.
        listView = (ListView) pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new PullRefreshListener(this));
        pullListView.setOnLastItemVisibleListener(new NoOpLastItemListener(this) );
        
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adViewLayout);
        AdView adDisplay = new AdView(this);
        adLayout.addView(adDisplay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Handler createLoadHandler(){
        return new NewsMessageHandler(this);
    }
    
    private void startLoad(){
        // isLoading is not cleared in this class; until it is reset elsewhere, startLoad, refresh
        // and loadMore do nothing.
        if( !isLoading){
            isLoading = true;
            if (loader == null ){
                loader = new DataManager();
            }
            loader.fetchNews(this, loadHandler, page, pageSize, lastNewsId );
        }
        
    }
    
    public void refresh(){
        if( !isLoading ){
            refreshImage.startAnimation(refreshAnimation);

            // Refresh restarts from page 0 with no last id, so the newest news comes back.
            page = 0;
            lastNewsId = 0;
            startLoad();
        }
    }
    
    public void loadMore(){
        if( !isLoading ){
            refreshImage.startAnimation(refreshAnimation);
            
            page++;
            // With an empty list, lastNewsId stays 0, as on refresh, and only the page number
            // differs.
            lastNewsId = 0;
            if( newsList != null && newsList.size() > 0){
                Logger.debug("tnet", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                for( int i = 0;i < newsList.size();i++){
                    Logger.debug("tnet", "" + newsList.get(i).id );
                }
                lastNewsId = newsList.getLast().id;
            }
            
            startLoad();
            
        }
        
    }
    
    @Override
    protected void onActivityResult( int reqCode, int resultCode, Intent data){
        // A result code of 1 from a started activity closes this screen as well.
        if( resultCode == 1){
            this.finish();
        }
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
        
        // List positions are one ahead of newsList indexes, so position 0 opens nothing and
        // position n opens item n - 1.
        if (position > 0) {
            NewsInfo info = newsList.get(position - 1);
            AppUtils.openWebOrBrowser(NewsActivity.this,  info.title, info.url);
        }
        
    }
}
