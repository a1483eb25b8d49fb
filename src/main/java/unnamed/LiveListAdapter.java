package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.TextLiveInfo;

import java.util.ArrayList;

/**
 * Rows of the text-live screen: the partner icon, the entry's name and its kind (text or video
 * live). It wraps the screen's list in place, so a row's position is the entry's index.
 */
public class LiveListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;

	public LiveListAdapter(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.text_live_list_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
		TextView title = (TextView) convertView.findViewById(R.id.item_title);
		TextView type = (TextView) convertView.findViewById(R.id.item_type);

		TextLiveInfo info = (TextLiveInfo) items.get(position);
		// partnerId is 1-based; ids outside the table get the unknown icon.
		if (info.partnerId > 0 && info.partnerId - 1 < TeamLogos.PARTNER_ICONS.length) {
			icon.setImageResource(TeamLogos.PARTNER_ICONS[info.partnerId - 1]);
		} else {
			icon.setImageResource(R.drawable.unkown1);
		}
		title.setText(info.name);
		if (info.type == TextLiveInfo.LIVE_TYPE_TEXT) {
			type.setText(context.getString(R.string.text_live));
		} else if (info.type == TextLiveInfo.LIVE_TYPE_VIDEO) {
			type.setText(context.getString(R.string.video_live));
		} else {
			type.setText("");
		}
		return convertView;
	}
}
