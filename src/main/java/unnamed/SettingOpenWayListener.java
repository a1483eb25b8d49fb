package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.SettingActivity;

/** Set on the open-way button: switches links between the app's web page and the browser. */
public class SettingOpenWayListener implements View.OnClickListener {
	final SettingActivity activity;

	public SettingOpenWayListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingsStore settingsStore = new SettingsStore(activity);
		boolean openLocal = !settingsStore.isOpenLinkLocal();
		settingsStore.setOpenLinkLocal(openLocal);
		activity.updateWayView(openLocal);
	}
}
