package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.SettingActivity;

/** Set on the follow button: follows the app's Weibo account. */
public class SettingTitleListener implements View.OnClickListener {
	final SettingActivity activity;

	public SettingTitleListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.followOnWeibo();
	}
}
