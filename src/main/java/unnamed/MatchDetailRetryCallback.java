package unnamed;

import com.brivovia.bsh.match.MatchDetailActivity;

/**
 * Retry starts loading again. Go back closes the screen only if nothing has loaded yet.
 */
class MatchDetailRetryCallback implements NetErrorListener {

	final MatchDetailActivity activity;
	
	MatchDetailRetryCallback(MatchDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRetry() {
		this.activity.startLoading();
	}

	@Override
	public void onGoBack() {
		if(this.activity.firstLoad)
		{
			this.activity.finish();
		}
	}
}
