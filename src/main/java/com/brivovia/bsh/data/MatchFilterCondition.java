/*
 * Holds the chosen match-list filter; mConditionType takes one of the FILTER_ constants, 0 to 4.
 */
package com.brivovia.bsh.data;

/**
 * 比赛列表过滤条件
 * 
 */
public class MatchFilterCondition {
	public static final int FILTER_ALL		= 0;	//全部条件
	public static final int FILTER_HOT		= 1;	//热门
	public static final int FILTER_ZUQIU	= 2;	//足球
	public static final int FILTER_LANQIU	= 3;	//篮球
	public static final int FILTER_OTHER	= 4;	//其他
	
	public int mConditionType;
}
