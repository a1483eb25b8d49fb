package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.SettingActivity;

/** Set on the update button: opens the download URL of the newer version. */
public class SettingUpdateListener implements View.OnClickListener {
	final SettingActivity activity;

	public SettingUpdateListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openUpdateUrl();
	}
}
