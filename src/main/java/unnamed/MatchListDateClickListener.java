package unnamed;

import android.view.View;

import com.brivovia.bsh.match.MatchListActivity;

/**
 * Passes the clicked view unchanged to the activity's onFilterClick.
 */
public class MatchListDateClickListener implements View.OnClickListener{

	final MatchListActivity activity;
	
	public MatchListDateClickListener(MatchListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.onFilterClick(view);
	}
}
