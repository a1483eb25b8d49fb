/*
 * Stand-in for the Youmi offer-wall SDK (net.youmi.android.appoffers.YoumiOffersManager), which
 * is not available here. No network: showOffers only shows a short notice where the real SDK
 * opens its offer wall.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.widget.Toast;

public class YoumiOffersManager {

	public static void init(Context context, String appId, String appSecret) {
	}

	public static void showOffers(Context context, int type) {
		Toast.makeText(context, "Youmi offer wall (stand-in)", Toast.LENGTH_SHORT).show();
	}
}
