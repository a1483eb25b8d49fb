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
	/**
	 * Set when home has filled the shared MatchDaySectionManager and the engine's headlines from
	 * the server; cleared when home shows only cached data. The match list then draws the
	 * loaded days without a request of its own.
	 */
	public boolean headlinesUpdated;
	
	public ActivityCollector activityCollector;
	public MatchDaySectionManager sectionManager;
	public BshJNIFunc jniFunc = null;
	
	public static Context getContext() {
		return applicationContext;
	}
	
	public void onCreate()
	{
		super.onCreate();
		applicationContext = getApplicationContext();
		activityCollector = new ActivityCollector();
		// Runs after applicationContext is assigned, so the holder gets the application context
		// rather than null.
		StreamCacheHolder.instance.init(applicationContext);
	}
	
}
