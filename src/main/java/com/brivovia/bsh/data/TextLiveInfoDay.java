/*
 * Groups live entries under one date in a raw list starting at capacity 20.
 */
package com.brivovia.bsh.data;

import java.util.ArrayList;
import java.util.Date;

/**
 * 显示Text类型的直播分组信息的类
 * 
 */
public class TextLiveInfoDay {
	public Date mDate;	//按时间显示
	public ArrayList mInfoList = new ArrayList(20);	//按时间分类的直播列表
}
