/*
 * Feeds the headline pager one HeadLineImageFragment for each entry in the list given to
 * setHeadlines. All pages share one ImageLoader backed by StreamCacheHolder. POSITION_NONE makes
 * the pager rebuild every page when notifyDataSetChanged is called, so a new list replaces the old
 * pages.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brivovia.bsh.data.HeadLineInfo;

import java.util.ArrayList;

//焦点图pageview 提供页面内容
public class HeadLinePagerAdapter extends FragmentStatePagerAdapter {
	Context context;
	private ImageLoader imageLoader;
	private ArrayList headlines;
	
	public HeadLinePagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		
		this.context = context;
		imageLoader = new ImageLoader(StreamCacheHolder.instance, new HttpRequester(context, "an", null, null), false);
	}
	
	/**
	 * The list is kept as given. The pager sees the new list only after notifyDataSetChanged is
	 * called.
	 */
	public void setHeadlines(ArrayList headlines) {
		this.headlines = headlines;
	}
	
	@Override
	public int getCount() {
		// With no list set there are zero pages, so getItem is never asked for a position.
		return headlines != null ? headlines.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return HeadLineImageFragment.newInstance(context, imageLoader, (HeadLineInfo)headlines.get(position));
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
}
