/*
 * Stand-in for the Youmi ad SDK (net.youmi.android.AdManager), which is not available here.
 * It holds only the members the app calls; there is no ad service and no network.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {

	/** The real SDK registers the app id and secret with its ad service; here nothing happens. */
	public static void init(Context context, String appId, String appSecret, int requestInterval, boolean testMode) {
	}

	public static void setDonotClearWebViewCache() {
	}

	public static void disableUpdateApp() {
	}
}
