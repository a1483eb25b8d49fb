/*
 * Forwards clicks from a match's share and alarm buttons to the adapter, which tells them apart by
 * view id.
 */
package unnamed;

import android.view.View;

class ShareAlarmClickListener implements View.OnClickListener {
	final MatchListAdapter adapter;
	ShareAlarmClickListener(MatchListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.onShareOrAlarmClick(v);
	}
}
