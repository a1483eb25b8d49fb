package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivovia.bsh.match.MatchDetailActivity;

/**
 * Handler for network requests and misc
 */
public class MatchDetailHandler extends Handler{

	final MatchDetailActivity activity;
	
	public MatchDetailHandler(MatchDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the screen is destroyed are dropped, so no dialog or view is
		// touched.
		if(this.activity.destroyed)
		{
			return;
		}
		
		// 1000 shows the network error dialog, 1003 finishes loading and 1002 (rejected reply) or
		// 1004 shows the server error dialog. Other codes are ignored. Any reply ends the load, so
		// a retry can start another.
		this.activity.loading = false;
		switch(msg.what)
		{
			case 1000:
			{
				NetErrorDialog.showNetError(this.activity, new MatchDetailRetryCallback(this.activity));
				break;
			}
			case 1003:
			{
				// The progress bar is used only for the first load.
				if(this.activity.firstLoad)
				{
					this.activity.progressBar.setVisibility(View.GONE);
					this.activity.firstLoad = false;
				}
				
				if(this.activity.refreshing)
				{
					this.activity.refreshImg.clearAnimation();
				}
				
				this.activity.refreshData(false);
				break;
			}
			
			case 1002:
			case 1004:
			{
				ServerErrorDialog.showServerError(this.activity, false, new MatchDetailServerErrorCallback(this.activity));
				break;
			}
			
			default:
			{
				break;
			}
		}
	}
}
