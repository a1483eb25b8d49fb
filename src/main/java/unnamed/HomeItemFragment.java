/*
 * Builds one of two navigation pages for the home pager, chosen by index. Index 0 wires the match,
 * news and video items, and index 1 wires text live and the app item. Each page's listener holds
 * this fragment and reads its context from it. Index and context are set only by newInstance and
 * are not saved, so a page rebuilt by the system has index 0 and a null context.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovia.bsh.R;

public final class HomeItemFragment extends Fragment {

	Context context;
	int index;

	View.OnClickListener clickListener = new ItemClickListener(this);

	public static HomeItemFragment newInstance(Context context, int index) {
		Logger.debug("fgm", "newInstance index:" + index);
		HomeItemFragment fragment = new HomeItemFragment();
		fragment.context = context;
		fragment.index = index;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.debug("fgm", "onCreateView index:" + index);
		View view = null;
		// Any index other than 0 or 1 returns a null view.
		if(index == 0) {
			view = inflater.inflate(R.layout.home_item_page_1, null);
			
			// One listener serves all three items and tells them apart by view id.
			View.OnClickListener contentListener = new PageItemClickListener(this);
			view.findViewById(R.id.item_match).setOnClickListener(contentListener);
			view.findViewById(R.id.item_news).setOnClickListener(contentListener);
			view.findViewById(R.id.item_video).setOnClickListener(contentListener);
			
		} else if(index == 1) {
			view = inflater.inflate(R.layout.home_item_page_2, null);
			
			// One listener serves both items and tells them apart by view id.
			View.OnClickListener contentListener = new Page2ClickListener(this);
			view.findViewById(R.id.item_textlive).setOnClickListener(contentListener);
			view.findViewById(R.id.item_app).setOnClickListener(contentListener);
		}
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
