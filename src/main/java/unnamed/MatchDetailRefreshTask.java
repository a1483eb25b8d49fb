/*
 * Recomputes tab offsets before the indicator moves to the first tab, then scrolls the pager to
 * page 0.
 */
package unnamed;

import com.brivovia.bsh.match.MatchDetailActivity;

public class MatchDetailRefreshTask implements Runnable{
	
	final MatchDetailActivity activity;
	
	public MatchDetailRefreshTask(MatchDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		this.activity.computeTabOffsets();
		this.activity.moveIndicatorTo(0);
		this.activity.pager.scrollToPage(0, true);
	}
}
