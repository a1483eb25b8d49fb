package unnamed;

import android.content.Intent;
import android.view.View;

import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.match.MatchDetailActivity;

/**
 * 显示详情区的监听器
 */
class ExpandClickListener implements View.OnClickListener {
	final MatchListAdapter adapter;
	ExpandClickListener(MatchListAdapter adapter){
		this.adapter = adapter;
	}

	/**
	 * A click on a match's expanded area opens its detail screen. The match comes from the
	 * view's tag, which the adapter sets as it does for the share and alarm buttons.
	 */
	@Override
	public void onClick(View v) {
		CommonMatchInfo mi = (CommonMatchInfo) v.getTag();
		Intent intent = new Intent(v.getContext(), MatchDetailActivity.class);
		intent.putExtra("matchid", mi.matchId);
		v.getContext().startActivity(intent);
	}
}
