package unnamed;

import android.view.View;

import com.brivovia.bsh.setting.SettingActivity;

/** Set on the feedback button: opens the feedback screen. */
public class SettingFeedbackListener implements View.OnClickListener {
	final SettingActivity activity;

	public SettingFeedbackListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFeedbackActivity();
	}
}
