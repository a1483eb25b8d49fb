package com.brivovia.bsh;

import android.app.Application;
import android.content.Context;

import com.brivovia.bsh.jni.BshJNIFunc;

import unnamed.ActivityCollector;
import unnamed.StreamCacheHolder;
import unnamed.MatchDaySectionManager;

public class MyApplication extends Application {
	
	/**
	 * Set only in onCreate, so getContext returns null until the application object has been
	 * created.
	 */
	private static Context applicationContext;
	public boolean ready;
	
	public ActivityCollector cache;
	public MatchDaySectionManager settings;
	public BshJNIFunc jniFunc = null;
	
	public static Context getContext() {
		return applicationContext;
	}
	
	public void onCreate()
	{
		super.onCreate();
		applicationContext = getApplicationContext();
		cache = new ActivityCollector();
		// Runs after applicationContext is assigned, so the holder gets the application context
		// rather than null.
		StreamCacheHolder.instance.init(applicationContext);
	}
	
}
