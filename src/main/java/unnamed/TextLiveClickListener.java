/*
 * Opens the text live entry whose index the clicked view carries as an Integer tag, passing its
 * name and url to AppUtils.openWebOrBrowser; the tag must be set.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.data.TextLiveInfo;
import com.brivovia.bsh.match.MatchDetailActivity;

public class TextLiveClickListener implements View.OnClickListener{

	final MatchDetailActivity activity;
	
	public TextLiveClickListener(MatchDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		TextLiveInfo textLive = this.activity.detail.textLiveList[position];
		AppUtils.openWebOrBrowser(this.activity, textLive.name, textLive.url);
	}
	
}
