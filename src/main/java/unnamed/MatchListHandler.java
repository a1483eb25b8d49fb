/*
 * Receives network replies for the match list and drops them once the activity is destroyed. 1000
 * shows the network error dialog and 1002 a network tip. 1001 stops the refresh animation during a
 * pull refresh, then calls onDataLoaded; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.brivovia.bsh.match.MatchListActivity;

public class MatchListHandler extends Handler{
	
	final MatchListActivity activity;
	
	public MatchListHandler(MatchListActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	/**
	 * 处理网络请求返回结果
	 */
	@Override
	public void handleMessage(Message msg) {
		if(this.activity.destroyed)
		{
			return;
		}
		
		switch(msg.what)
		{
			case 1000:
			{
				NetErrorDialog.showNetError(this.activity, new MatchListNetErrorCallback(this.activity));
				break;
			}
			case 1002:
			{
				this.activity.showNetworkTip();
				break;
			}
			case 1001:
			{
				if(this.activity.isPullRefreshing)
				{
					this.activity.refreshImage.clearAnimation();
				}
				
				this.activity.onDataLoaded();
				break;
			}
			default:
			{
				break;
			}
		}
	}	
}
