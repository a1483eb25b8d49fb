/*
 * Header click listener for the match list. Refresh calls onPullRefresh, settings opens
 * SettingActivity, and the filter button shows the top menu through the activity's static
 * showTopMenu. Clicks from any other view id are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.match.MatchListActivity;
import com.brivovia.bsh.setting.SettingActivity;

public class MatchListClickListener implements View.OnClickListener{

	final MatchListActivity activity;
	
	public MatchListClickListener(MatchListActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	/**
	 * 处理点击动作
	 */
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.header_btn_refresh_layout)
		{
			this.activity.onPullRefresh();
		}
		else if (view.getId() == R.id.header_btn_setting_layout)
		{
			this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
		}
		else if (view.getId() == R.id.header_btn_filter_layout)
		{
			MatchListActivity.showTopMenu(this.activity);
		}
	}
}
