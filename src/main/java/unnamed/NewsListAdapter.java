/*
 * Adapts an array of NewsInfo to list rows that show a partner icon, the title and a date; rows
 * are reused through a NewsItemHolder kept as the view tag.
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
import com.brivovia.bsh.data.NewsInfo;

/**
 * 新闻列表适配器
 */
public class NewsListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	private Context context;
	
	private NewsInfo[] news;
	
	public NewsListAdapter(Context context, NewsInfo[] news)
	{
		super();
		inflater = LayoutInflater.from(context);
		this.news = news;
		this.context = context;
	}

	@Override
	public int getCount() {
		return news.length;
	}

	@Override
	public Object getItem(int index) {
		return news[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup group) {
		NewsItemHolder holder;
		
		if(view == null)
		{
			// Inflated without a parent; the holder goes into the tag so a reused row can get it
			// back.
			view = inflater.inflate(R.layout.page_news_list_item, null);
			holder = new NewsItemHolder();
			view.setTag(holder);
		}
		else
		{
			holder = (NewsItemHolder) view.getTag();
		}
		
		// 查找控件
		holder.icon = (ImageView) view.findViewById(R.id.item_icon);
		holder.title = (TextView) view.findViewById(R.id.item_title);
		holder.subtitle = (TextView) view.findViewById(R.id.item_subtitle);
		
		NewsInfo item = news[index];
		
		// partnerId counts from 1, so 1 picks PARTNER_ICONS[0]; zero, negative ids and ids past
		// the array get the unknown icon.
		if(item.partnerId > 0 && item.partnerId - 1 < TeamLogos.PARTNER_ICONS.length)
		{
			holder.icon.setImageResource(TeamLogos.PARTNER_ICONS[item.partnerId - 1]);
		}
		else
		{
			holder.icon.setImageResource(R.drawable.unkown2);
		}
		
		holder.title.setText(item.title);
		
		// 设置时间
		Logger.debug("tnet", item.title + "time" + item.datetime);
		// A time text under 10 characters hides the subtitle; otherwise only its first 10
		// characters show, so a 16-character text loses its last 6.
		if(TextUtils.isEmpty(item.datetime) || item.datetime.length() < 10)
		{
			holder.subtitle.setVisibility(View.GONE);
		}
		else if (item.datetime.length() >= 10)
		{
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(item.datetime.substring(0, 10));	
		}
		
		return view;
	}
}
