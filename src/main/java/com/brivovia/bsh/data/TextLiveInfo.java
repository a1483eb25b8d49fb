package com.brivovia.bsh.data;

/**
 * 指定文字直播对应 的数据信息类
 * 
 */
public class TextLiveInfo {
	
	public static final int LIVE_TYPE_TEXT		= 0x01;	//文字直播
	public static final int LIVE_TYPE_VIDEO		= 0x02;	//视频直播
	
	public int id;	//指定直播条目的主键
	public int partnerId;	//指定合作方ID
	/**
	 * Holds LIVE_TYPE_TEXT or LIVE_TYPE_VIDEO; the default 0 matches neither.
	 */
	public int type;	//直播类型，表明是视频或者文字直播
	public String name;	//条目名称
	public String time;	//指定直播的时间
	public int sportsTypeId;	//指定比赛的类型ID
	public String url;	//指定直播的地址
}
