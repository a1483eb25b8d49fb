package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.SettingActivity;

/** Set on the auto-start button: switches starting at boot on or off. */
public class SettingAutoStartListener implements View.OnClickListener {
	final SettingActivity activity;

	public SettingAutoStartListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingsStore settingsStore = new SettingsStore(activity);
		boolean autoStart = !settingsStore.isAutoStart();
		settingsStore.setAutoStart(autoStart);
		activity.updateAutoStartView(autoStart);
	}
}
