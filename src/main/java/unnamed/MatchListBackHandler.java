package unnamed;

import com.brivovia.bsh.match.MatchListActivity;

public class MatchListBackHandler implements RefreshListener {

	final MatchListActivity activity;
	
	MatchListBackHandler(MatchListActivity act) {
		this.activity = act;
	}
	
	@Override
	public void refresh() {
		activity.loadData();
	}

	/**
	 * On the first load the screen closes unless caching is on and cached days load; the loading
	 * flag is always cleared.
	 */
	@Override
	public void onStop() {
		if (activity.isFirstLoad) {
			if (!AppConfig.cacheEnabled) {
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
