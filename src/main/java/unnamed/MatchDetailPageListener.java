/*
 * Pager callback that moves the detail screen's tab indicator and updates its title to each new
 * page position.
 */
package unnamed;

import com.brivovia.bsh.match.MatchDetailActivity;

public class MatchDetailPageListener implements PageChangeCallback{

	final MatchDetailActivity activity;

	public MatchDetailPageListener(MatchDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onPageChanged(int position) {
		this.activity.moveIndicatorTo(position);
		MatchDetailActivity.updateTitle(this.activity, position);
	}
}
