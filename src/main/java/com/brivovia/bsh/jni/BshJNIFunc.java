/*
 * Declares the Java side of the native bshengine library. Every declared method is native, so all
 * the work runs in native code, and this class only fixes names, parameter types and return types.
 * The method names pair request-data builders with XML parsers and with getters for parsed data,
 * but nothing in these declarations enforces an order between them. The library is loaded once,
 * when the class is initialized.
 */
package com.brivovia.bsh.jni;

import com.brivovia.bsh.data.CachedInfoDay;
import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.data.HeadLineInfo;
import com.brivovia.bsh.data.LiveChannelInfo;
import com.brivovia.bsh.data.MatchInfoDay;
import com.brivovia.bsh.data.NewsInfo;
import com.brivovia.bsh.data.TextLiveInfo;
import com.brivovia.bsh.data.UpdateInfo;
import com.brivovia.bsh.data.VideoInfo;

public class BshJNIFunc {
	
	/**
	 * Static, so it can be called without an engine instance; it still triggers class
	 * initialization, which loads the library first.
	 */
	public native static float nativeVersion();
	
	public native int CreateBshEngine(String dbPath, int coreCount);
	public native void DestroyBshEngine();
	
	//==== client info
	public synchronized native int SetiOSClientInfo(String deviceId, 
			String model, 
			float screenWidth, float screenHeight,
			String osVersion, int channelId);
	
	/**
	 * Declared synchronized, so calls on one instance lock that instance and cannot overlap with
	 * the other synchronized natives on it; the remaining natives take no lock.
	 */
	public synchronized native int SetAndroidClientInfo(String model,
			String imei,
			String imsi,
			int loraLevel, int dpi,
			int screenWidth, int screenHeight,
			int channelId,
			
			String version,
			int pid 
			);
	
	
	
	// --- match info ---
	public synchronized native String GetMatchInfoRequestData(String date, int serial);
	public native int ParseMatchInfoXml(String xml);
	public native CommonMatchInfo[] GetCommonMatchInfo(String date);
	
	public native String GetMatchDetailRequestData(int matchId);
	public native int NeedRequestMatchDetail(int matchId);
	public native int ParseMatchDetailXml(String xml);
	
	public native CommonMatchInfo GetSingleCommonMatchInfo(int matchId);
	public native LiveChannelInfo[] GetChannelInfo(int matchId);
	public native NewsInfo[] GetNewsInfo(int matchId);
	public native TextLiveInfo[] GetTextLiveInfo(int matchId);
	public native VideoInfo[] GetVideoInfo(int matchId);
	
	// 动态滚动信息
	public native String GetRollingNewsInfoRequestData(int page, int pageSize, int lastId);
	public native NewsInfo[] ParseRollingNewsXml(String xml);
	
	public native String GetRollingVideoInfoRequestData(int category, int subCategory, int page, int pageSize, int lastId);
	public native VideoInfo[] ParseRollingVideoXml(String xml);
	
	// 直播数据
	public native String GetTextLiveInfoRequestData(String date);
	public native TextLiveInfo[] ParseTextLiveXml(String xml);
	
	
	public native HeadLineInfo[] GetHeadLineInfo();
	
	
	// --- other
	public native String GetServerTime();
	
	public native String GetFeebackRequestData(String content, String phone, String email, String qq);
	public native int GetFeedbackResult(String xml);
	
	public native String GetUpdateRequestData();
	public native UpdateInfo GetUpdateInfo(String xml);
	
	// -- big data
	public native MatchInfoDay[] GetMatchInfoDays();
	public native CachedInfoDay[] GetCachedInfoDays();
	
	
	static {
		// Runs once at class initialization, before any native method can be called. If the
		// library cannot be found or linked, the error is raised here and the class is unusable.
		System.loadLibrary("bshengine");
	}
	
}
