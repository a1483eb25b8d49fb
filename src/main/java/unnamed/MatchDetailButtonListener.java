package unnamed;

import android.view.View;

import com.brivovia.bsh.match.MatchDetailActivity;

/**
 * Click listener that passes the clicked view's id to the detail activity's onTabSelected, so the
 * id chooses the tab.
 */
public class MatchDetailButtonListener implements View.OnClickListener{
	
	final MatchDetailActivity activity;
	
	public MatchDetailButtonListener(MatchDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.onTabSelected(view.getId());
	}
	
}
