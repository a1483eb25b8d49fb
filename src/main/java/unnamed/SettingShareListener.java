package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.SettingActivity;

/** Set on the share button: shares the app. */
public class SettingShareListener implements View.OnClickListener {
	final SettingActivity activity;

	public SettingShareListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareApp();
	}
}
