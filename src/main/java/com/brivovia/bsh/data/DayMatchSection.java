/*
 * Models one day of matches for a flat scrolling list. Each section takes sectionRowCount rows:
 * one for a to-get placeholder or an empty day, otherwise one per match. The static helpers map a
 * flat list position to a section's type, to the row's place inside its section and to its match.
 * They do this by walking the sections in order and summing row counts. Filtering builds copies
 * that keep the day flags, drop rejected matches and count them in mHiddenCount.
 * getRecentMatchIndex picks the match nearest a given time.
 */
package com.brivovia.bsh.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateUtil;

//DayMatchSection 对应于某一天的若干场比赛
/*
 * 一种情况是至少有一场比赛   此时mMatchList不为空
 * 另一种情况是没有比赛  此时mMatchList为空。 
 * 这种情况是后台没有数据
 * 如果是最前面一场或者最后面一场    用来显示“向上翻”或者“向下翻”字样
 */
public class DayMatchSection {
	public boolean mIsToday;
	public boolean mIsTommorow;
	public boolean mIsYestoday;
	public boolean mIsToGet;			//是否是待取section
	public boolean mIsNoMorePre;		//是否是自己是最前面一个section
	public boolean mIsNoMorePost;		//是否是自己是最后面一个section
	public Date mDateBegin;
	public Date mDateEnd;
	/**
	 * Entries are cast to CommonMatchInfo wherever they are read.
	 */
	public List mMatchList;			//详细信息   可能为空
	/**
	 * Index of the match nearest the current time. Filtered copies keep it only under FILTER_ALL.
	 */
	public int mRecentMatchIndex;
	/**
	 * Number of matches a filter dropped from this copy. It stays 0 on unfiltered sections.
	 */
	public int mHiddenCount;
	
	//section外部看起来是这样
	public final static int ITEM_TYPE_ERROR = 0;		//描述不明错误
	public final static int ITEM_TYPE_MATCH = 1;		//此条目对应一场比赛
	public final static int ITEM_TYPE_TO_GET = 2;		//描述“向上翻”或者“向下翻”字样
	public final static int ITEM_TYPE_NO_MATCH = 3;		//描述“此日无比赛”字样
	public final static int ITEM_TYPE_NO_MORE_PRE = 4;	//描述“已经是第一日”字样
	public final static int ITEM_TYPE_NO_MORE_POST = 5;	//描述“已经是最后日”字样
	
	//对应于ItemTypeinSection，用来表征处于section边界还是中间
	//section内部自己可以这样分
	public final static int ITEM_IN_SECTION_ALL = 0;	//ITEM_TYPE_MATCH,同时出现在上边界和下边界
	public final static int ITEM_IN_SECTION_TOP = 1; 	//ITEM_TYPE_MATCH, 出现在上边界
	public final static int ITEM_IN_SECTION_MIDDLE = 2; //ITEM_TYPE_MATCH, 出现在section中间
	public final static int ITEM_IN_SECTION_BOTTOM = 3; //ITEM_TYPE_MATCH, 出现在下边界
	
	/**
	 * mMatchList stays null, so a new section counts as one no-match row until setMatchList is
	 * called.
	 */
	public DayMatchSection() {
		mDateBegin = mDateEnd = null;
		mHiddenCount = 0;
		mRecentMatchIndex = 0;
		mIsToGet = false;
	}
	
	/**
	 * Returns null when the list is null or the index is past its end. The index must not be
	 * negative.
	 */
	public CommonMatchInfo getCommonMatchInfo(int index) {
		if(mMatchList == null || (mMatchList.size() - 1 < index))
			return null;
		else
			return (CommonMatchInfo)mMatchList.get(index);
	}
	
	//section外部看起来是一行,内部可能是多行，所以要统计内部行数
	public int sectionRowCount() {
		// Example: sections holding 3 matches, no matches, and a to-get placeholder take 3 + 1 + 1
		// = 5 rows.
		if(mIsToGet || mMatchList == null || mMatchList.size() == 0) {
			return 1;
		}
		else
			return mMatchList.size();
	}
	
	public void setMatchList(List matchList) {
		mMatchList = matchList;
	}
	
	/**
	 * Check order matters: a to-get flag wins over the boundary flags, and the boundary flags win
	 * over match presence. A boundary section that holds matches therefore still reports its
	 * boundary type.
	 */
	public int getSectionType() {
		if(mIsToGet) {
			return ITEM_TYPE_TO_GET;
		} else if(mIsNoMorePre) {
			return ITEM_TYPE_NO_MORE_PRE;
		} else if(mIsNoMorePost) {
			return ITEM_TYPE_NO_MORE_POST;
		} else if(mMatchList == null || mMatchList.size() == 0)
			return ITEM_TYPE_NO_MATCH;
		else
			return ITEM_TYPE_MATCH;
	}
	
	/**
	 * Example with row counts 3, 1, 2: position 3 falls in the second section. Positions 6 and
	 * above match no section and return ITEM_TYPE_ERROR.
	 */
	public static int getItemType(List<DayMatchSection> sectionList, int position) {
		int itemGot = DayMatchSection.ITEM_TYPE_ERROR;
		int posInSection = 0;
		for(int i = 0; i < sectionList.size(); i++) {
			if(position >= posInSection 
					&& position < posInSection + sectionList.get(i).sectionRowCount()) {
				itemGot = sectionList.get(i).getSectionType();
				break;
			}
			posInSection += sectionList.get(i).sectionRowCount();
		}
		return itemGot;
	}
	
	/**
	 * Example with row counts 3, 1: positions 0, 1 and 2 give TOP, MIDDLE and BOTTOM. Position 3
	 * is both first and last row of its section, so the first branch returns ALL. Out-of-range
	 * positions return 0, the same value as ALL.
	 */
	public static int getItemPosInSection(List<DayMatchSection> sectionList, int position) {
		int posInSection = 0;
		int itemPos = ITEM_IN_SECTION_ALL;
		for(int i = 0; i < sectionList.size(); i++) {
			int rowNum = sectionList.get(i).sectionRowCount();
			if(position == posInSection) {
				if(position != posInSection + rowNum - 1)
					itemPos = ITEM_IN_SECTION_TOP;
				return itemPos;
			} else if (position == posInSection + rowNum - 1) {
				itemPos = ITEM_IN_SECTION_BOTTOM;
				return itemPos;
			} else if(position < posInSection + rowNum - 1 && position > posInSection) {
				itemPos = ITEM_IN_SECTION_MIDDLE;
				return itemPos;
			} else {
				posInSection += rowNum;
				continue;
			}
		}
		return 0;
	}

	/**
	 * Passes the offset inside the section to the instance lookup. A placeholder or empty row
	 * therefore yields null.
	 */
	public static CommonMatchInfo getCommonMatchInfo(List<DayMatchSection> sectionList, int position) {
		int posInSection = 0;
		for(int i = 0; i < sectionList.size(); i++) {
			if(position >= posInSection 
					&& position < posInSection + sectionList.get(i).sectionRowCount()) {
				return sectionList.get(i).getCommonMatchInfo(position - posInSection);
			} else {
				posInSection += sectionList.get(i).sectionRowCount();
				continue;
			}
		}
		return null;
	}
	
	/**
	 * Same sum that getItemType and getCommonMatchInfo walk, so positions from 0 to total - 1
	 * always land in a section.
	 */
	public static int getTotalItemNum(List<DayMatchSection> sectionList) {
		int total = 0;
		for(int i = 0; i < sectionList.size(); i++)
			total += sectionList.get(i).sectionRowCount();
		return total;
	}

	//获取该section过滤后的副本
	//只有mMatchList  mRecentMatchIndex  mHiddenCount发生了改变，其他没有变化
	public DayMatchSection getFilteredCopy(MatchFilterCondition condition) {
		DayMatchSection section = new DayMatchSection();
		section.mIsToGet = mIsToGet;
		section.mDateBegin = mDateBegin;
		section.mDateEnd = mDateEnd;
		section.mIsToday = mIsToday;
		section.mIsTommorow = mIsTommorow;
		section.mIsYestoday = mIsYestoday;
		section.mIsNoMorePre = mIsNoMorePre;
		section.mIsNoMorePost = mIsNoMorePost;
		if(condition.mConditionType == MatchFilterCondition.FILTER_ALL)
			section.mRecentMatchIndex = mRecentMatchIndex;
		else 
			section.mRecentMatchIndex = 0;
		if(mMatchList != null && mMatchList.size() > 0) {
			// A list is made even if every match is filtered out. That empty list gives the copy
			// one no-match row.
			section.mMatchList = new ArrayList(mMatchList.size());
			for(int i = 0; i < mMatchList.size(); i++) {
				if(condition.mConditionType == MatchFilterCondition.FILTER_ALL) {
					section.mMatchList.add(mMatchList.get(i));
				} else if(condition.mConditionType == MatchFilterCondition.FILTER_HOT) {
					CommonMatchInfo match = (CommonMatchInfo)mMatchList.get(i);
					if(match.importance > 5) {
						section.mMatchList.add(match);
					} else
						section.mHiddenCount++;
				} else if(condition.mConditionType == MatchFilterCondition.FILTER_ZUQIU) {
					CommonMatchInfo match = (CommonMatchInfo)mMatchList.get(i);
					if(match.sportsTypeId == 1) {
						section.mMatchList.add(match);
					} else
						section.mHiddenCount++;
				} else if(condition.mConditionType == MatchFilterCondition.FILTER_LANQIU) {
					CommonMatchInfo match = (CommonMatchInfo)mMatchList.get(i);
					if(match.sportsTypeId == 2) {
						section.mMatchList.add(match);
					} else
						section.mHiddenCount++;
				} else if(condition.mConditionType == MatchFilterCondition.FILTER_OTHER) {
					CommonMatchInfo match = (CommonMatchInfo)mMatchList.get(i);
					if(match.sportsTypeId != 1 && match.sportsTypeId != 2) {
						section.mMatchList.add(match);
					} else
						section.mHiddenCount++;
				}
			}
		}
		return section;
	}

	//过滤后显示的总行数
	public static int getTotalItemNumFiltered(List<DayMatchSection> sectionList, MatchFilterCondition condition) {
		int total = 0;
		for(int i = 0; i < sectionList.size(); i++) {
			DayMatchSection section = sectionList.get(i);
			// One-row sections stay one row under any filter. A single match that is filtered out
			// still leaves one no-match row.
			if(section.sectionRowCount() == 1) {
				total++;
				continue;
			}
			// mMatchList is non-null here: a row count other than 1 means a list of at least two
			// matches. When none passes, the filtered copy still shows one no-match row.
			int before = total;
			for(int j = 0; j < section.mMatchList.size(); j++) {
				if(condition.mConditionType == MatchFilterCondition.FILTER_ALL) {
					total++;
				} else if(condition.mConditionType == MatchFilterCondition.FILTER_HOT) {
					CommonMatchInfo match = (CommonMatchInfo)section.mMatchList.get(j);
					if(match.importance > 5) {
						total++;
					}
				} else if(condition.mConditionType == MatchFilterCondition.FILTER_ZUQIU) {
					CommonMatchInfo match = (CommonMatchInfo)section.mMatchList.get(j);
					if(match.sportsTypeId == 1) {
						total++;
					}
				} else if(condition.mConditionType == MatchFilterCondition.FILTER_LANQIU) {
					CommonMatchInfo match = (CommonMatchInfo)section.mMatchList.get(j);
					if(match.sportsTypeId == 2) {
						total++;
					}
				} else if(condition.mConditionType == MatchFilterCondition.FILTER_OTHER) {
					CommonMatchInfo match = (CommonMatchInfo)section.mMatchList.get(j);
					if(match.sportsTypeId != 1 && match.sportsTypeId != 2) {
						total++;
					}
				}
			}
			if(total == before)
				total++;
		}
		return total;
	}
	
	//将符合条件的赋值给referenceList
	public static void getFilteredSectionList(ArrayList<DayMatchSection> sectionList, ArrayList<DayMatchSection> referenceList, MatchFilterCondition condition) {
		referenceList.clear();
		for(int i = 0; i < sectionList.size(); i++) {
			DayMatchSection section = sectionList.get(i).getFilteredCopy(condition);
			referenceList.add(section);
		}
	}
	
	//当前时间的最近的一场比赛的index
	public int getRecentMatchIndex(Date curDate) {
		int matchIndexRecent = 0;
		if(mMatchList != null) {
			long diff = 1000 * 60 * 60 * 24;
			for(int i = 0; i < mMatchList.size(); i++) {
				long tmo = DateUtil.parseDate(((CommonMatchInfo)mMatchList.get(i)).dateTime).getTime();
				long tmi = curDate.getTime();
				tmo = Math.abs((tmo- tmi)/1000);
				if(diff > tmo) {
					diff = tmo;
					matchIndexRecent = i;
				}
			}
		}
		return matchIndexRecent;
	}
}
