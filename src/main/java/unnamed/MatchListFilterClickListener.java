package unnamed;

import android.view.View;

import com.brivovia.bsh.match.MatchListActivity;

/**
 * A click on any view hides the top filter menu.
 */
public class MatchListFilterClickListener implements View.OnClickListener{
	
	final MatchListActivity activity;
	
	public MatchListFilterClickListener(MatchListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		MatchListActivity.hideTopMenu(this.activity);
	}
	
}
