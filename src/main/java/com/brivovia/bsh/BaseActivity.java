package com.brivovia.bsh;

import android.app.Activity;

/**
 * Common base of the app's plain (non-fragment) screens. Besides the stock Activity members,
 * it tells the screens' handlers whether the screen is already destroyed, so that replies
 * arriving later are dropped.
 */
public class BaseActivity extends Activity {

	public boolean destroyed;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
}
