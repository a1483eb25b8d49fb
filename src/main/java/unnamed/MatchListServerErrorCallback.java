/*
 * Handles server error choices for the match list screen: retry reloads, giving up ends loading
 * and stops the refresh animation, and exit closes the screen.
 */
package unnamed;

import com.brivovia.bsh.match.MatchListActivity;

public class MatchListServerErrorCallback implements ServerErrorListener {

	final MatchListActivity activity;
	public MatchListServerErrorCallback(MatchListActivity act) {
		this.activity = act;
	}
	@Override
	public void onRetry() {
		activity.loadData();
	}

	@Override
	public void onGiveUp() {
		if (activity.isPullRefreshing) {
			activity.refreshImage.clearAnimation();
		}
		activity.isLoading = false;
	}

	@Override
	public void onExit() {
		activity.finish();
	}

}
