/*
 * Header click listener for the detail screen: the refresh button calls the activity's onRefresh,
 * the settings button opens SettingActivity, and any other view id does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.match.MatchDetailActivity;
import com.brivovia.bsh.setting.SettingActivity;

public class MatchDetailClickListener implements View.OnClickListener{
	
	final MatchDetailActivity activity;
	
	public MatchDetailClickListener(MatchDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.header_btn_refresh_layout)
		{
			this.activity.onRefresh();
		}
		else if (view.getId() == R.id.header_btn_setting_layout)
		{
			this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
		}
	}
}
