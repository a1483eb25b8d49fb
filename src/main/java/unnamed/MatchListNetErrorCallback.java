/*
 * Handles network error choices for the match list screen: retry reloads the data, and going back
 * ends loading and may close the screen.
 */
package unnamed;

import com.brivovia.bsh.match.MatchListActivity;

public class MatchListNetErrorCallback implements NetErrorListener {

	final MatchListActivity activity;
	
	MatchListNetErrorCallback(MatchListActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onRetry() {
		activity.loadData();
	}

	@Override
	public void onGoBack() {
		// On a first load, the screen closes unless Flags.enabled is set and cached days load; in
		// that case it stays, and later errors no longer count as first loads.
		if (activity.isFirstLoad) {
			if (!Flags.enabled) {
				activity.finish();
			} else {
				if(activity.loadCachedDays()) {
					activity.isFirstLoad = false;
				} else {
					activity.finish();
				}
			}

		}
		activity.isLoading = false;
		if (activity.isPullRefreshing) {
			activity.refreshImage.clearAnimation();
		}
	}
}
