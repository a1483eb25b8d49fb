package unnamed;

import android.os.Handler;

import com.brivovia.bsh.R;
import com.brivovia.bsh.setting.SettingActivity;

/**
 * Posted on the settings screen's handler. The follow request runs on its own thread, and its
 * result is posted back to that handler, so the listener is called on the UI thread.
 */
public class FollowWeiboTask implements Runnable {
	final SettingActivity activity;

	public FollowWeiboTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String screenName = activity.getString(R.string.weibo_screen_name);
		final Handler handler = SettingActivity.getHandler(activity);
		final WeiboRequestListener listener = activity;
		new Thread() {
			@Override
			public void run() {
				try {
					final String result = WeiboClient.getInstance().follow(screenName);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFollowSuccess(result);
						}
					});
				} catch (final AuthException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFollowError(e);
						}
					});
				}
			}
		}.start();
	}
}
