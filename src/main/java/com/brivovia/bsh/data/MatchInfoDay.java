/*
 * Holds one date string used to group match data by day.
 */
package com.brivovia.bsh.data;

/**
 * 按日期显示数据汇总的容器
 * 
 */
public class MatchInfoDay {
	public String matchDay;	//日期
}
