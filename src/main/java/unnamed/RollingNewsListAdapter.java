package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.NewsInfo;

import java.util.Date;
import java.util.LinkedList;

/**
 * Rolling news rows: the title and the age of each item. The news twin of RollingVideoListAdapter (same
 * row layout and holder); ages are measured against the server time passed to setRefreshDate, not
 * against the device clock. The list is held in place, so notifyDataSetChanged shows its changes.
 */
public class RollingNewsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private LinkedList<NewsInfo> items;
	private Date refreshDate;

	public RollingNewsListAdapter(Context context, LinkedList<NewsInfo> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setRefreshDate(Date refreshDate) {
		this.refreshDate = refreshDate;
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
		RollingListItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_list_item, null);
			holder = new RollingListItemHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.video_item_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.video_item_time);
			convertView.setTag(holder);
		} else
			holder = (RollingListItemHolder) convertView.getTag();

		if (position % 2 == 1)
			convertView.setBackgroundColor(0xFFE4E5E6);
		else
			convertView.setBackgroundColor(0xFFECEDEE);
		NewsInfo item = items.get(position);
		holder.titleView.setText(item.title);

		// Same age text as the video rows: whole days, else whole hours, else minutes; an item
		// dated after the refresh date shows as 0 minutes.
		long minutes = DateUtil.minutesBetween(refreshDate, DateUtil.parseDate(item.datetime));
		if (minutes < 0) minutes = 0;

		int day = ((int) minutes) / (60 * 24);
		int hour = (((int) minutes) % (60 * 24)) / 60;
		int minute = ((int) minutes) % 60;
		if (day > 0) {
			holder.timeView.setText(day + "天前");
		} else if (hour > 0) {
			holder.timeView.setText(hour + "小时前");
		} else {
			holder.timeView.setText(minute + "分钟前");
		}
		return convertView;
	}

}
