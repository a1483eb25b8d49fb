/*
 * Shows video rows with each name and how long ago it was posted, measured from the date given to
 * setDate, and reuses row views through a tag holder. Rows alternate two background colors by
 * position parity. items must hold VideoInfo objects, since getView casts each one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.VideoInfo;

import java.util.Date;
import java.util.LinkedList;

public class RollingVideoListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private LinkedList items;
	private Date date;

	public RollingVideoListAdapter(Context context, LinkedList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	public void setDate(Date date) {
		this.date = date;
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
			convertView.setTag(holder);
		} else
			holder = (RollingListItemHolder) convertView.getTag();

		holder.titleView = (TextView) convertView
				.findViewById(R.id.video_item_title);
		holder.timeView = (TextView) convertView
				.findViewById(R.id.video_item_time);

		if (position % 2 == 1)
			convertView.setBackgroundColor(0xFFE4E5E6);
		else
			convertView.setBackgroundColor(0xFFECEDEE);
		VideoInfo item = (VideoInfo) items.get(position);
		holder.titleView.setText(item.name);

		StringBuffer sb = new StringBuffer();

		long minutes = DateUtil.minutesBetween(date, DateUtil.parseDate(item.datetime));
		
		// An item later than date gives a negative difference, which is clamped to 0 and shows as
		// 0 minutes.
		if (minutes < 0) minutes = 0;

		// Example: 1500 minutes gives day 1, shown as "1天前"; 150 minutes gives dayMinutes 150,
		// minute 30 and hour 2, shown as "2小时前". Minutes appear only under one hour.
		int dayMinutes = ((int) minutes) % (60 * 24);
		int minute = ((int) minutes) % 60;
		int day = ((int) minutes) / (60 * 24);
		int hour = (dayMinutes - minute) / 60;
		if (day > 0) {
			sb.append(day + "天前");
		} else if (hour > 0) {
			sb.append(hour + "小时前");
		} else {
			sb.append(minute + "分钟前");
		}
		holder.timeView.setText(sb.toString());
		return convertView;
	}

}
