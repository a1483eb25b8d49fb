/*
 * Server error dialog callbacks: retry reloads, give up closes the detail screen only if nothing
 * has loaded yet, and exit does nothing.
 */
package unnamed;

import com.brivovia.bsh.match.MatchDetailActivity;

class MatchDetailServerErrorCallback implements ServerErrorListener {

	final MatchDetailActivity activity;
	
	MatchDetailServerErrorCallback(MatchDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRetry() {
		this.activity.startLoading();
	}

	@Override
	public void onGiveUp() {
		if(this.activity.firstLoad)
		{
			this.activity.finish();
		}
	}

	@Override
	public void onExit() {
		
	}
}
