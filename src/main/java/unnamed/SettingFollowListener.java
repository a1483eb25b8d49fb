package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.SettingActivity;

/** Set on the follow button: follows the app's Weibo account. */
public class SettingFollowListener implements View.OnClickListener {
	final SettingActivity activity;

	public SettingFollowListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.followOnWeibo();
	}
}
