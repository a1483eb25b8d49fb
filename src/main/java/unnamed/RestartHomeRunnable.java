/*
 * Opens the home screen from the splash task's activity, then finishes that activity, so going
 * back does not return to it.
 */
package unnamed;

import android.content.Intent;

import com.brivovia.bsh.home.HomeActivity;

class RestartHomeRunnable implements Runnable {
	final SplashStartTask splash;
	
	RestartHomeRunnable(SplashStartTask splash){
		this.splash = splash;
	}

	@Override
	public void run() {
		Intent intent = new Intent(splash.activity, HomeActivity.class);
		splash.activity.startActivity(intent);
		splash.activity.finish();
	}

}
