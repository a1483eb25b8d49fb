package unnamed;

import android.os.Bundle;
import android.widget.Toast;

import com.brivovia.bsh.R;
import com.brivovia.bsh.setting.SettingActivity;

/**
 * Ends the Weibo authorization started from the settings screen: the token and its expiry are
 * stored for later follows, set on the client, and the follow task is posted.
 */
public class WeiboAuthListener implements AuthListener {
	final SettingActivity activity;

	public WeiboAuthListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");

		SettingsStore settingsStore = SettingsStore.create(activity);
		settingsStore.setWeiboToken(token);
		settingsStore.setWeiboTokenExpiresIn(expiresIn);

		WeiboClient weibo = WeiboClient.getInstance();
		WeiboAccessToken accessToken = new WeiboAccessToken(token, weibo.getAppSecret());
		accessToken.setExpiresIn(expiresIn);
		weibo.setAccessToken(accessToken);
		WeiboUtils.setAuthorization(new TokenAuthorization());

		SettingActivity.getUpdateHandler(activity).post(SettingActivity.getUpdateRunnable(activity));
	}

	@Override
	public void onWebError(DialogError e) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.weibo_auth_error, e.getMessage()), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(AuthException e) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.weibo_auth_error, e.getMessage()), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		activity.onAuthCancel();
	}
}
