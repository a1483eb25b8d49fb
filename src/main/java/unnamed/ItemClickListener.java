/*
 * Click handler tied to a HomeItemFragment. A click only writes a debug log line.
 */
package unnamed;

import android.view.View;

//栏目导航点击事件
class ItemClickListener implements View.OnClickListener {
	final HomeItemFragment fragment;
	
	ItemClickListener(HomeItemFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("bsh", "ItemOnclick 2");
	}

}
