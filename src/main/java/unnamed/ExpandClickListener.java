package unnamed;

import android.view.View;

/**
 * 显示详情区的监听器
 */
class ExpandClickListener implements View.OnClickListener {
	final MatchListAdapter adapter;
	ExpandClickListener(MatchListAdapter adapter){
		this.adapter = adapter;
	}

	/**
	 * Clicks on the detail area are accepted and ignored.
	 */
	@Override
	public void onClick(View v) {
	}
}
