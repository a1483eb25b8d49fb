/*
 * Adapts an array of VideoInfo to list rows with a partner icon, the name and a subtitle built
 * from duration and file type; rows reuse a VideoItemHolder kept as the view tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.VideoInfo;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	private Context context;
	
	private VideoInfo[] videos;
	
	public VideoListAdapter(Context context, VideoInfo[] videos)
	{
		super();
		inflater = LayoutInflater.from(context);
		this.videos = videos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return videos.length;
	}

	@Override
	public Object getItem(int index) {
		return videos[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup group) {
		VideoItemHolder holder;
		
		if(view == null)
		{
			// Uses the news row layout, so both lists share the same item views.
			view = inflater.inflate(R.layout.page_news_list_item, null);
			holder = new VideoItemHolder();
			view.setTag(holder);
		}
		else
		{
			holder = (VideoItemHolder) view.getTag();
		}
		
		// 查找控件
		holder.icon = (ImageView) view.findViewById(R.id.item_icon);
		holder.title = (TextView) view.findViewById(R.id.item_title);
		holder.subtitle = (TextView) view.findViewById(R.id.item_subtitle);
		
		VideoInfo video = videos[index];
		
		// partnerId counts from 1, and out-of-range ids get the unknown icon.
		if(video.partnerId > 0 && video.partnerId - 1 < TeamLogos.PARTNER_ICONS.length)
		{
			holder.icon.setImageResource(TeamLogos.PARTNER_ICONS[video.partnerId - 1]);
		}
		else
		{
			holder.icon.setImageResource(R.drawable.unkown2);
		}
		
		holder.title.setText(video.name);
		
		// 设置时长和格式
		StringBuffer buf = new StringBuffer();
		
		// A duration of 2 characters or fewer, or one containing "null", is left out.
		if(!TextUtils.isEmpty(video.duration) && video.duration.length() > 2 && !video.duration.contains("null"))
		{
			buf.append(video.duration);
		}
		
		// Only the first matching suffix, checked case-insensitively, adds a label. The separator
		// appears only when a duration was added. Example: "03:15" with a .flv url gives "03:15 -
		// FLV", with two spaces because the label has its own leading space.
		if(video.url != null && video.url.toLowerCase().endsWith(".mp4"))
		{
			if(buf.length() > 2)
			{
				buf.append(" - ");
			}
			buf.append("MP4");
		}
		else if (video.url != null && video.url.toLowerCase().endsWith(".3gp"))
		{
			if(buf.length() > 2)
			{
				buf.append(" - ");
			}
			buf.append(" 3GP");
		}
		else if(video.url != null && video.url.toLowerCase().endsWith(".flv"))
		{
			if(buf.length() > 2)
			{
				buf.append(" - ");
			}
			buf.append(" FLV");
		}
		
		// Every label is 3 or more characters long, so the subtitle is hidden only when there is
		// neither a duration nor a known file type.
		if(buf.length() > 2)
		{
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(buf.toString());
		}
		else
		{
			holder.subtitle.setVisibility(View.GONE);
		}
		
		return view;
	}
}
