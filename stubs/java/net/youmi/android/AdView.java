/*
 * Stand-in for the Youmi ad SDK's banner view (net.youmi.android.AdView), which is not available
 * here. A plain empty View of a banner's height: no ads are fetched or shown.
 */
package net.youmi.android;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}
}
