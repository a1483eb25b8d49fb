package unnamed;

import com.brivovia.bsh.home.SplashActivity;

/**
 * The splash screen's background task: when it has run, the home screen is opened on the UI
 * thread and the splash closes (RestartHomeRunnable).
 */
public class SplashStartTask implements Runnable {
	final SplashActivity activity;

	public SplashStartTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new RestartHomeRunnable(this));
	}
}
