/*
 * Answers the network error dialog for the home screen. Retry loads the data again. Going back
 * clears the loading state and stops the refresh animation.
 */
package unnamed;

import com.brivovia.bsh.home.HomeActivity;

//退出程序
public class HomeExitCallback implements NetErrorListener {
	final HomeActivity activity;
	
	HomeExitCallback(HomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadData();
	}

	@Override
	public void onGoBack() {
		// On the first load, going back closes the home screen unless Flags.enabled is set and
		// cached info exists to show.
		if(activity.firstLoad) {
			if(!Flags.enabled)
				activity.finish();
			else if(!AppUtils.hasCachedInfo(activity))
				activity.finish();
		}
		activity.loading = false;
		activity.refreshImageView.clearAnimation();
	}

}
