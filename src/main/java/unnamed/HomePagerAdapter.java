/*
 * Supplies the two fixed navigation pages of the home pager. Each time the pager asks, it creates
 * a new HomeItemFragment whose index is the page position. POSITION_NONE makes every page rebuild
 * on notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

//栏目导航pageview 提供页面内容
public class HomePagerAdapter extends FragmentStatePagerAdapter {
	Context context;

	public HomePagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public int getCount() {
		// This count must match the indexes HomeItemFragment builds, 0 and 1. Any higher position
		// would get a page with no view.
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		return HomeItemFragment.newInstance(context, position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
}
