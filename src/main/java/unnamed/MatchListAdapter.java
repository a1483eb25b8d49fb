/*
 * Adapter for a list of matches grouped by day. Rows are addressed by one flat position across
 * every DayMatchSection in sectionList. getCount, getPositionForSection and getSectionForPosition
 * convert between that position and a section by summing each section's row count. getItemView
 * fills a recycled row as a loading row, a no-match placeholder or a match, and wires expand,
 * share and alarm listeners that find their match through view tags. Header text comes from
 * getSections and updateSectionCount, and loading further days is delegated to the
 * DayLoadListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.data.DayMatchSection;
import com.brivovia.bsh.data.LiveChannelInfo;
import com.brivovia.bsh.data.MatchFilterCondition;

import java.text.SimpleDateFormat;
import java.util.List;

public class MatchListAdapter extends SectionedListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds DayMatchSection entries; each contributes sectionRowCount rows to the flat positions
	 * used throughout.
	 */
	List sectionList;
	MatchFilterCondition filterCondition;
	/**
	 * Converts the 84 dp collapse margin to pixels, e.g. density 2 gives a bottom margin of -168.
	 */
	float density = 1;
	/**
	 * May stay null; the load callbacks then do nothing.
	 */
	DayLoadListener listener;

	public MatchListAdapter(Context context, List sectionList,
			MatchFilterCondition filterCondition) {
		this.context = context;
		this.sectionList = sectionList;
		inflater = LayoutInflater.from(context);
		this.filterCondition = filterCondition;
		density = this.context.getResources().getDisplayMetrics().density;
	}

	@Override
	public View getItemView(int pos, View convertView, ViewGroup parent) {
		// A recycled view may still show another row's state, so every visibility and text below
		// is set again on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.match_list_item, null);
		}
		int posInsection = DayMatchSection.getItemPosInSection(sectionList,
				pos);
		// Divider shows for top and middle rows and hides for bottom and single rows; any other
		// value keeps whatever the recycled view had.
		if (posInsection == DayMatchSection.ITEM_IN_SECTION_TOP) {
			convertView.findViewById(R.id.list_divider_line).setVisibility(
					View.VISIBLE);
		} else if (posInsection == DayMatchSection.ITEM_IN_SECTION_BOTTOM) {
			convertView.findViewById(R.id.list_divider_line).setVisibility(
					View.GONE);
		} else if (posInsection == DayMatchSection.ITEM_IN_SECTION_MIDDLE) {
			convertView.findViewById(R.id.list_divider_line).setVisibility(
					View.VISIBLE);
		} else if (posInsection == DayMatchSection.ITEM_IN_SECTION_ALL) {
			convertView.findViewById(R.id.list_divider_line).setVisibility(
					View.GONE);
		}
		int itemType = DayMatchSection.getItemType(sectionList, pos);
		View loadingItem = convertView.findViewById(R.id.loading_item);
		View matchItem = convertView.findViewById(R.id.match_layout);
		View noMatchItem = convertView.findViewById(R.id.no_match);
		
		// Each item type shows exactly one of the three child layouts and hides the other two.
		if (itemType == DayMatchSection.ITEM_TYPE_TO_GET) {
			loadingItem.setVisibility(View.VISIBLE);
			noMatchItem.setVisibility(View.GONE);
			matchItem.setVisibility(View.GONE);
		} else if (itemType == DayMatchSection.ITEM_TYPE_NO_MATCH
				|| itemType == DayMatchSection.ITEM_TYPE_NO_MORE_PRE
				|| itemType == DayMatchSection.ITEM_TYPE_NO_MORE_POST) {
			// Plain no-match rows and the no-more-before and no-more-after rows share one
			// placeholder layout.
			loadingItem.setVisibility(View.GONE);
			noMatchItem.setVisibility(View.VISIBLE);
			matchItem.setVisibility(View.GONE);
		} else if (itemType == DayMatchSection.ITEM_TYPE_MATCH) { 
			loadingItem.setVisibility(View.GONE);
			noMatchItem.setVisibility(View.GONE);
			matchItem.setVisibility(View.VISIBLE);
			
			View matchNameLayout = convertView.findViewById(R.id.match_name_layout);
			View vsLayout = convertView.findViewById(R.id.match_vs_layout);
			// The time shown below is characters 11 to 15 of dateTime, so a dateTime shorter than
			// 16 characters throws.
			CommonMatchInfo matchInfo = getItem(pos);
			// If either team name is empty or contains "null", the row shows the match name
			// instead of the home-versus-guest layout.
			if (TextUtils.isEmpty(matchInfo.homeSide)
					|| matchInfo.homeSide.contains("null")
					|| TextUtils.isEmpty(matchInfo.guestSide)
					|| matchInfo.guestSide.contains("null")) {
				matchNameLayout.setVisibility(View.VISIBLE);
				vsLayout.setVisibility(View.GONE);
				
				TextView matchName = (TextView) convertView
						.findViewById(R.id.match_name);
				matchName.setText(matchInfo.matchName);
				TextView matchResult = (TextView) convertView
						.findViewById(R.id.match_result);
				// The result text is shown only when it is longer than 2 characters, does not
				// contain "null", and the match is done or in progress.
				if (TextUtils.isEmpty(matchInfo.result) == false && matchInfo.result.length() > 2 && matchInfo.result.contains("null") == false &&
						(matchInfo.status == CommonMatchInfo.MATCH_STATUS_DONE || matchInfo.status == CommonMatchInfo.MATCH_STATUS_GOING)) {
					matchResult.setText(matchInfo.result);
					matchResult.setVisibility(View.VISIBLE);
				} else {
					matchResult.setVisibility(View.GONE);
				}
			} else {
				matchNameLayout.setVisibility(View.GONE);
				vsLayout.setVisibility(View.VISIBLE);
				
				TextView home = (TextView) vsLayout.findViewById(R.id.home_team);
				TextView guest = (TextView) vsLayout.findViewById(R.id.guest_team);
				home.setText(matchInfo.homeSide);
				guest.setText(matchInfo.guestSide);
				
				TextView leagueText = (TextView) vsLayout.findViewById(R.id.league_text);
				if (TextUtils.isEmpty(matchInfo.leagueName) || matchInfo.leagueName.contains("null")) {
					leagueText.setText("");
				} else {
					leagueText.setText(matchInfo.leagueName);
				}
				
				TextView homeScore = (TextView) vsLayout.findViewById(R.id.home_score);
				TextView guestScore = (TextView) vsLayout.findViewById(R.id.guest_score);
				// Cleared first, so a recycled row keeps no old score when the result is missing
				// or cannot be parsed.
				homeScore.setText("");
				guestScore.setText("");
				if ((matchInfo.status == CommonMatchInfo.MATCH_STATUS_DONE || matchInfo.status == CommonMatchInfo.MATCH_STATUS_GOING) && (! TextUtils.isEmpty(matchInfo.result)) && !matchInfo.result.contains("null")) {
					String[] scores = AppUtils.parseScore(matchInfo.result);
					// Scores are written only when both parts from parseScore are made of digits
					// only.
					if (scores != null && TextUtils.isDigitsOnly(scores[0]) && TextUtils.isDigitsOnly(scores[1])) {
						homeScore.setText(scores[0]);
						guestScore.setText(scores[1]);						
					}
				}
			}
			
			// 时间
			TextView matchTime = (TextView) convertView
					.findViewById(R.id.match_time);
			// 比赛图标
			ImageView matchIcon = (ImageView) convertView
					.findViewById(R.id.match_icon);
			View badge = convertView.findViewById(R.id.badge);

			// 设置比赛的时间

			matchTime.setText(matchInfo.dateTime.substring(11, 16));

			// 查找对应的图标, 设置好
			int iconId = AppUtils.getMatchTypeId(matchInfo);
			// An icon id of 0 or less falls back to the unknown icon.
			if (iconId > 0) {
				matchIcon.setImageResource(iconId);
			} else {
				matchIcon.setImageResource(R.drawable.unkown1);
			}


			// The badge appears only for importance 6 and above.
			if (matchInfo.importance > 5) {
				badge.setVisibility(View.VISIBLE);
			} else {
				badge.setVisibility(View.GONE);
			}
			
			// 查看是否有关联的闹钟，设置好
			View alarmIcon = convertView.findViewById(R.id.alarm_icon);
			// The alarm icon reflects whether AlarmHelper holds an alarm for this match id.
			AlarmHelper helper = AlarmHelper.getInstance(context);
			if (helper.hasAlarm(matchInfo.matchId)) {
				alarmIcon.setVisibility(View.VISIBLE);
			} else {
				alarmIcon.setVisibility(View.GONE);
			}
			// 查看是否有直播, 设置好
			TextView channelValue = (TextView) convertView.findViewById(R.id.detail_channel_value);
			LiveChannelInfo[] channelInfos = AppUtils.getEngine(context).GetChannelInfo(matchInfo.matchId) ;
			StringBuffer sb = new StringBuffer("");
			if (channelInfos != null && channelInfos.length > 0) {
				// At most three channel names are listed; with 5 channels, only the first three
				// appear.
				int max = channelInfos.length > 3 ? 3 : channelInfos.length;
				for (int i = 0; i < max; ++i) {
					sb.append(channelInfos[i].name);
					// A newline goes between names but not after the last one.
					if (i != max - 1) {
						sb.append("\n");
					}
				}
			} else {
				// With no channels, a fixed placeholder text is shown.
				sb.append("暂无");
			}
			channelValue.setText(sb.toString());
		}

		// 设置详情地址的处理的监听器

		/**
		 * 两种布局，一种是收起的布局，一种是展开的布局
		 */
		View detailLayout = convertView.findViewById(R.id.expand_layout);

		// 设置监听器
		detailLayout.setOnClickListener(new ExpandClickListener(this));

		// Only match rows get tags and expand handling; the detail click listener above is
		// attached to every row.
		if (itemType == DayMatchSection.ITEM_TYPE_MATCH) {
			CommonMatchInfo mi = getItem(pos);

			// An expanded row sits at margin 0 with the triangle shown. A collapsed row is pulled
			// up by 84 dp and hidden, the same state the collapse animation leaves behind.
			if (mi.mIsExpended) {
				((LinearLayout.LayoutParams) detailLayout
						.getLayoutParams()).bottomMargin = 0;
				detailLayout.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.triangle).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout.LayoutParams) detailLayout
						.getLayoutParams()).bottomMargin = -(int) (84 * density);
				detailLayout.setVisibility(View.GONE);
				convertView.findViewById(R.id.triangle).setVisibility(View.GONE);
			}
			
			// The expanded area, like the share and alarm buttons, carries its match in the tag.
			detailLayout.setTag(mi);
			// 添加分享和提醒的点击事件
			View alarm = detailLayout.findViewById(R.id.alarm);
			// The share and alarm buttons read their match from these tags in onShareOrAlarmClick.
			alarm.setTag(mi);
			View share = detailLayout.findViewById(R.id.share);
			share.setTag(mi);
			// One listener serves both buttons; onShareOrAlarmClick tells them apart by view id.
			ShareAlarmClickListener shareOrAlarmListener = new ShareAlarmClickListener(this);
			alarm.setOnClickListener(shareOrAlarmListener);
			share.setOnClickListener(shareOrAlarmListener);

			/**
			 * 为比赛区域设置一个展开动画的回调
			 */
			ExpandAnimationListener expandListener = new ExpandAnimationListener(this, mi, matchItem);
			// New listeners are made on each call because they hold this row's match and views,
			// which change when the view is recycled.
			matchItem.setOnClickListener(new ExpandToggleClickListener(this, mi, matchItem, detailLayout, expandListener));
			
		} else {
			// 设置底部的区域为空白
			((LinearLayout.LayoutParams) detailLayout
					.getLayoutParams()).bottomMargin = -(int) (84 * density);
			// Placeholder and loading rows stay collapsed, and their click listener is removed so
			// a recycled match handler cannot toggle them.
			detailLayout.setVisibility(View.GONE);
			convertView.findViewById(R.id.triangle).setVisibility(View.GONE);
			matchItem.setOnClickListener(null);
		}


		return convertView;
	}

	/**
	 * 点击分享或者闹钟的按钮的事件
	 */
	protected void onShareOrAlarmClick(View v) {
		// Handles both buttons, using the match that getItemView stored in the view's tag.
		CommonMatchInfo mi = (CommonMatchInfo) v.getTag();
		if (v.getId() == R.id.share) {
			StringBuffer sb = new StringBuffer();
			// The team part is added only when both names are present and neither contains "null",
			// matching how the row itself shows teams.
			sb.append(mi.matchName + " ");
			if (!TextUtils.isEmpty(mi.homeSide) && !TextUtils.isEmpty(mi.guestSide) &&
					!mi.homeSide.contains("null") && !mi.guestSide.contains("null")) {
				sb.append(mi.homeSide + " ");
				sb.append(context.getString(R.string.vs) + " ");
				sb.append(mi.guestSide+ " ,");
			}
			sb.append(context.getString(R.string.share_match_content_pre));
			String content = sb.toString();
			AppUtils.shareText(context, context.getString(R.string.share_match_title_tip), content);
		} else if (v.getId() == R.id.alarm) {
			AlarmHelper helper = AlarmHelper.getInstance(context);
			// 如果有提醒，就取消提醒
			if (helper.hasAlarm(mi.matchId)) {
				// The alarm button toggles: an existing alarm is cancelled, otherwise one is set
				// for the match's dateTime with the built message.
				helper.cancelAlarm(context, true, mi.matchId);
			} else {
				// 如果没提醒，添加一个新的提醒	
				StringBuffer sb = new StringBuffer();
				sb.append(mi.matchName + ", ");
				if (!TextUtils.isEmpty(mi.homeSide) && !TextUtils.isEmpty(mi.guestSide) &&
						!mi.homeSide.contains("null") && !mi.guestSide.contains("null")) {
					sb.append(mi.homeSide + " " + context.getString(R.string.vs) + " " + mi.guestSide+ " ,");
				}
				sb.append(context.getString(R.string.match_will_begin));
				helper.setAlarm(context, true, mi.matchId, mi.dateTime, sb.toString());
			}
			// Rebinds the rows so the alarm icon follows the change; only the alarm branch does
			// this.
			notifyDataSetChanged();
		}
	}

	/**
	 * 对section的count进行设置
	 * 
	 * @param view
	 * @param pos
	 */
	public void updateSectionCount(View view, int pos) {
		// The section is found from the flat position; the count is the size of its mMatchList,
		// with null treated as 0.
		int section = getSectionForPosition(pos);
		TextView count = (TextView) view.findViewById(R.id.count_text);
		int number = ((DayMatchSection) sectionList.get(section)).mMatchList == null ? 0
				: ((DayMatchSection) sectionList.get(section)).mMatchList.size();
		// A count of 0 shows a blank. Without a filter it shows the total; with one, the hidden
		// matches are added in, e.g. 4 shown and 2 hidden gives 共6场  隐藏2场.
		if (number == 0) {
			count.setText(" ");
		}
		else if (filterCondition.mConditionType == MatchFilterCondition.FILTER_ALL) {
			count.setText("共" + (number) + "场");
		} else {
			// 筛选之后的比赛，显示共n场也隐藏m场
			count.setText("共" + (number + ((DayMatchSection) sectionList.get(section)).mHiddenCount) + "场  隐藏" + ((DayMatchSection) sectionList.get(section)).mHiddenCount + "场");
		}
	}

	@Override
	public CommonMatchInfo getItem(int position) {
		// Looks the match up across sections by flat position, the same position used by
		// getItemView.
		return DayMatchSection.getCommonMatchInfo(sectionList, position);
	}

	@Override
	public void bindItem(View view, int pos, int alpha) {
		TextView headerTextView = (TextView) view.findViewById(R.id.header_text);
		headerTextView.setText(getSections()[getSectionForPosition(pos)]);
		// Puts alpha in the top byte over white, e.g. alpha 128 gives 0x80FFFFFF.
		headerTextView.setTextColor((alpha << 24) + 0xffffff);
		updateSectionCount(view, pos);
	}
	
	@Override
	protected void bindView(View view, int pos, boolean visible) {
		TextView headerTextView = null;
		// Shows or hides the whole header; text and count are filled only when it is shown.
		if (visible) {
			view.findViewById(R.id.header).setVisibility(View.VISIBLE);
			headerTextView = (TextView) view
					.findViewById(R.id.header_text);
			int sectionIndex = this.getSectionForPosition(pos);
			headerTextView.setText(getSections()[sectionIndex]);
			updateSectionCount(view, pos);
		} else {
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}
	
	public void setListener(DayLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public String[] getSections() {
		// Builds one header label per section, in the same order as sectionList.
		String[] dates = new String[sectionList.size()];
		for (int i = 0; i < sectionList.size(); ++i) {

			// 不分段的情况
			if (((DayMatchSection) sectionList.get(i)).mDateEnd == null) {
				SimpleDateFormat pattern;
				pattern = new SimpleDateFormat("MM月dd日");

				String s = pattern
						.format(((DayMatchSection) sectionList.get(i)).mDateBegin);
				// The first matching flag wins, in the order today, tomorrow, yesterday, before,
				// after; any other day gets its weekday name.
				if (((DayMatchSection) sectionList.get(i)).mIsToday ) {
					dates[i] = s + " " + context.getResources().getString(R.string.today);
				} else if (((DayMatchSection) sectionList.get(i)).mIsTommorow) {
					dates[i] = s + " " + context.getResources().getString(R.string.tomorrow);
				} else if (((DayMatchSection) sectionList.get(i)).mIsYestoday) {
					dates[i] = s + " " + context.getResources().getString(R.string.yestoday);
				} else if (((DayMatchSection) sectionList.get(i)).mIsNoMorePre) {
					dates[i] = s + " " + context.getResources().getString(R.string.date_before);
				} else if (((DayMatchSection) sectionList.get(i)).mIsNoMorePost) {
					dates[i] = s + " " +context.getResources().getString(R.string.date_after);
				} else {
					dates[i] = s + " " + AppUtils.getWeekdayName(context, ((DayMatchSection) sectionList.get(i)).mDateBegin);
				}
			} else {
				// 分段的情况，一次显示多天的比赛
				SimpleDateFormat pattern = new SimpleDateFormat("MM月 dd日");
				// A section with an end date spans several days. Its label is the begin date, the
				// till text and the end date.
				String headBeginString = pattern
						.format(((DayMatchSection) sectionList.get(i)).mDateBegin);
				pattern = new SimpleDateFormat("MM月dd日");
				String headEndString = pattern
						.format(((DayMatchSection) sectionList.get(i)).mDateEnd);

				// 如果两者的前五个字符相同的话, 只显示第二个字符串的后三位
				boolean duplicated = headBeginString.startsWith(headEndString.substring(0, 5));

				// When the first five characters of the end text start the begin text, only the
				// last three characters of the end text are appended.
				if (duplicated) {
					dates[i] = headBeginString
							+ " "
							+ context.getString(R.string.till) + " "
							+ headEndString
									.substring(headEndString.length() - 3);
				} else {
					dates[i] = headBeginString + " "
							+ context.getString(R.string.till) + " "
							+ headEndString;
				}
			}
		}
		return dates;
	}

	@Override
	protected void onLoadMore(int pos) {
		// Asks the listener for the following days; no listener means nothing happens.
		if (listener != null) {
			listener.loadNextDays();
		}
	}
	
	@Override
	protected void onLoadHeader(int pos) {
		if (listener != null) {
			listener.loadPreviousDays();
		}
	}
	
	@Override
	public int getCount() {
		// The total of every section's row count, including loading and placeholder rows; a null
		// list gives 0.
		int count = 0;
		if (sectionList != null) {
			for (int i = 0; i < sectionList.size(); ++i) {
				count += ((DayMatchSection) sectionList.get(i)).sectionRowCount();
			}
		}
		return count;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取某一天的列表的位置
	 * 
	 * @param i
	 * @return
	 */
	@Override
	public int getPositionForSection(int i) {
		int position = 0;
		// The index is clamped into range first; with an empty list it becomes -1, the loop does
		// not run, and 0 is returned.
		if (i < 0) {
			i = 0;
		}
		if (i >= sectionList.size()) {
			i = sectionList.size() - 1;
		}
		// Sums the row counts of the sections before i, e.g. counts 3, 5 and 2 with i = 2 give 8.
		for (int j = 0; j < sectionList.size(); ++j) {
			if (i == j) {
				break;
			} else {
				position += ((DayMatchSection) sectionList.get(j))
						.sectionRowCount();
			}
		}

		return position;
	}

	@Override
	public int getSectionForPosition(int pos) {
		int totalCount = 0;
		for (int i = 0; i < sectionList.size(); ++i) {
			// Walks the running total until pos falls inside a section, e.g. counts 3, 5 and 2 put
			// pos 4 in section 1.
			if (pos >= totalCount
					&& pos < totalCount
							+ ((DayMatchSection) sectionList.get(i))
									.sectionRowCount()) {
				return i;
			}
			totalCount += ((DayMatchSection) sectionList.get(i)).sectionRowCount();
		}
		// A position at or past the total, such as 10 for the counts above, gives -1.
		return -1;
	}
}
