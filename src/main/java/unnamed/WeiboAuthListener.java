package unnamed;

import android.os.Bundle;
import android.widget.Toast;

import com.brivovia.bsh.R;
import com.brivovia.bsh.setting.SettingActivity;

/**
 * Ends the Weibo authorization started from the settings screen: the token and its expiry are
 * stored for later follows, and the follow runs with them as with a stored token
 * (SettingActivity.followOnWeibo).
 */
public class WeiboAuthListener implements AuthListener {
	final SettingActivity activity;

	public WeiboAuthListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		SettingsStore settingsStore = SettingsStore.create(activity);
		settingsStore.setWeiboToken(values.getString("access_token"));
		settingsStore.setWeiboTokenExpiresIn(values.getString("expires_in"));

		activity.followOnWeibo();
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
