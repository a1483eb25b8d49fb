/*
 * Click listener that hides the match list's top menu through the activity's static hideTopMenu,
 * whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.match.MatchListActivity;

public class MatchListMenuHideListener implements View.OnClickListener{
	
	final MatchListActivity activity;
	
	public MatchListMenuHideListener(MatchListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		MatchListActivity.hideTopMenu(this.activity);
	}
	
}
