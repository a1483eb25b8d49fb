/*
 * Forwards every click on a filter item to the list activity's onFilterClick, passing the clicked
 * view itself.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.match.MatchListActivity;

public class MatchListFilterItemListener implements View.OnClickListener{

	final MatchListActivity activity;
	
	public MatchListFilterItemListener(MatchListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.onFilterClick(view);
	}
}
