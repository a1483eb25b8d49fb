package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.SettingActivity;

/** Set on the share button: shares the app. */
public class SettingFirstActionListener implements View.OnClickListener {
	final SettingActivity activity;

	public SettingFirstActionListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAppPage();
	}
}
