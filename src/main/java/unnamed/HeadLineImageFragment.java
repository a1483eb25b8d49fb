/*
 * Shows one headline image as a pager page, as tall as the screen is wide, and hands taps to
 * HeadLineClickListener. newInstance sets the context, loader and headline straight into fields.
 * onSaveInstanceState stores the headline, and onCreate restores it when the system rebuilds the
 * page. An image URL that is empty or the text null shows the default picture instead.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.HeadLineInfo;

public final class HeadLineImageFragment extends Fragment {
	
	Context context;
	ImageLoader imageLoader;
	HeadLineInfo headline;

	/**
	 * The listener reads headline and context only when a tap happens, so changes made to those
	 * fields after construction are seen.
	 */
	View.OnClickListener clickListener = new HeadLineClickListener(this);

	public static HeadLineImageFragment newInstance(Context context, ImageLoader imageLoader, HeadLineInfo headline) {
		HeadLineImageFragment fragment = new HeadLineImageFragment();

		fragment.context = context;
		fragment.imageLoader = imageLoader;
		fragment.headline = headline;
		
		return fragment;
	}

	/**
	 * A page made again by the system (after a rotation, say) has only the default fields: the
	 * headline comes back from the saved state and the context is the activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A headline already set by newInstance is kept in preference to the saved copy.
		if(savedInstanceState != null && headline == null)
			headline = (HeadLineInfo) savedInstanceState.getSerializable("headline");
		if(context == null)
			context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.headline_img_view, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.headline_img);
		
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The height is set to the screen width in pixels: a 1080 px wide screen gives an image
		// 1080 px tall.
		imageView.getLayoutParams().height = screenWidth;
			
		if(headline != null) {
			// The string "null", in any letter case, counts as missing, just like an empty URL.
			// Having no loader also falls back to the default picture.
			if(!TextUtils.isEmpty(headline.imgUrl) && !headline.imgUrl.equalsIgnoreCase("null") 
					&& imageLoader != null)
			    imageLoader.display(headline.imgUrl, imageView, R.drawable.show_pic_default, R.drawable.show_pic_fail, DisplayType.RESOURCE_IMG);
			else
				imageView.setBackgroundResource(R.drawable.show_pic_default);
			
		} else {
			imageView.setBackgroundResource(R.drawable.show_pic_default);
		}
		
		v.setOnClickListener(clickListener);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null headline is saved as null and comes back as null.
		outState.putSerializable("headline", headline);
	}
	
	
}
