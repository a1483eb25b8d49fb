/*
 * Handles taps on the first home navigation page. It matches the view id and starts the match
 * list, news or video screen from the fragment. Other ids are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.match.MatchListActivity;
import com.brivovia.bsh.news.NewsActivity;
import com.brivovia.bsh.video.VideoActivity;

class PageItemClickListener implements View.OnClickListener{

	final HomeItemFragment fragment;
	
	PageItemClickListener(HomeItemFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.item_match) {
			// The intent's source is the fragment's stored context, which only newInstance sets.
			Intent intent = new Intent(fragment.context, MatchListActivity.class);
			fragment.startActivity(intent);
		} else if(v.getId() == R.id.item_news) {
			Intent intent = new Intent(fragment.context, NewsActivity.class);
			fragment.startActivity(intent);
		} else if(v.getId() == R.id.item_video) {
			Intent intent = new Intent(fragment.context, VideoActivity.class);
			fragment.startActivity(intent);
		}
	}

}
