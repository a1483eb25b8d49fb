package unnamed;

import com.brivovia.bsh.match.MatchDetailActivity;

/**
 * Retry starts loading again. Cancel closes the screen only if nothing has loaded yet.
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
	public void onCancel() {
		if(this.activity.firstLoad)
		{
			this.activity.finish();
		}
	}
}
