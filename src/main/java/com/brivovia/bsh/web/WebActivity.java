/*
 * Shows one web page in a WebView built in code. The page's title and URL come from the intent
 * extras "t" and "u". The view loads from its cache before the network, runs JavaScript, allows
 * zoom and blocks file access. reload loads currentUrl again and spins the refresh icon, and the
 * back key steps through the WebView's history before leaving the screen. onDestroy takes the
 * WebView out of its container before destroying it.
 */
package com.brivovia.bsh.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.bsh.BaseActivity;
import com.brivovia.bsh.R;

import net.youmi.android.AdView;

import unnamed.Logger;
import unnamed.WebDownloadListener;
import unnamed.WebPageClient;
import unnamed.WebToolbarClickListener;

public class WebActivity extends BaseActivity 
{
	public WebView webView;
	public View progressBar;
	public ImageView refreshImage;
	public Animation refreshAnimation;
	/**
	 * URL that reload loads; it is first set from the "u" extra.
	 */
	public String currentUrl;
	public boolean progressShown = true;
	String title;
	public String retryUrl;
	LinearLayout container;

	private void initViews()
	{	
		TextView titleView = (TextView) findViewById(R.id.title_text);	
		titleView.setText(title);
		
		// Created in code and added to the container, so onDestroy can remove it before destroying
		// it.
		webView = new WebView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(params);
		container = (LinearLayout) findViewById(R.id.webview_container);
		container.addView(webView);
    	
    	webView.setWebViewClient(new WebPageClient(this));
    	webView.getSettings().setAppCacheEnabled(true);
    	// Cache limit of 1024 * 1024 * 20 = 20,971,520 bytes.
    	webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
    	webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);        
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setDownloadListener(new WebDownloadListener(this));
        
        progressBar = findViewById(R.id.progress_bottom);
		refreshImage = (ImageView)findViewById(R.id.header_btn_refresh_img);
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);		
		
		// One listener serves both the refresh button and the back button.
		WebToolbarClickListener cl = new WebToolbarClickListener(this);
		View refreshButton = findViewById(R.id.header_btn_refresh_layout);
		View goBackButton = findViewById(R.id.header_btn_back_layout);
		refreshButton.setOnClickListener(cl);
		goBackButton.setOnClickListener(cl);
        
		// ad banner
		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
        AdView admobAdView = new AdView(this);
        ViewGroup.LayoutParams adparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adViewLayout.addView(admobAdView, adparams);
	}

	
	public void reload()
	{
		// Reloads currentUrl, which may differ from the page the WebView now shows if the user
		// followed links.
		webView.loadUrl(currentUrl);
		refreshImage.startAnimation(refreshAnimation);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		// getExtras returns null when the intent carries no extras, and then the next line throws;
		// callers must supply "t" and "u".
		Bundle extras = getIntent().getExtras();        
    	title = extras.getString("t");
    	currentUrl = extras.getString("u");
    	
        initViews();
        Logger.debug("tweb", "mCurrentUrl: " + currentUrl);
        webView.loadUrl(currentUrl);
	}
	
	@Override
	protected void onDestroy() {
		Logger.debug("tweb", "onDestroy");
		// Detaches the WebView from the layout before its cache is cleared and it is destroyed.
		container.removeAllViews();
		webView.clearCache(true);
		webView.destroy();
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
	protected void onStop() {
		Logger.debug("tweb", "onStop");
		super.onStop();
		// Stops any page load still running once the screen is no longer visible.
		webView.stopLoading();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
