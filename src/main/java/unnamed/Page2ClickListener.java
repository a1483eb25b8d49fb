/*
 * Handles taps on the second home navigation page. The text live item starts TextLiveActivity from
 * the fragment, and the app item opens the Youmi offers screen using the fragment's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.textlive.TextLiveActivity;

import net.youmi.android.appoffers.YoumiOffersManager;

class Page2ClickListener implements View.OnClickListener{

	final HomeItemFragment fragment;
	
	Page2ClickListener(HomeItemFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.item_textlive) {
			Intent intent = new Intent(fragment.context, TextLiveActivity.class);
			fragment.startActivity(intent);
		} else if(v.getId() == R.id.item_app) {
			YoumiOffersManager.showOffers(fragment.context, 1);
		}
	}

}
