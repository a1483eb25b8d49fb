package com.brivovia.bsh.data;

/**
 *
 * 指定视频显示的数据信息类
 *
 */
public class VideoInfo {
	public int id;	//指定视频的主键
	public int partnerId;
	public String url;	//指定视频的网址
	public String name;	//指定视频名称
	public String description;
	/**
	 * Duration is kept as display text, not parsed into a number.
	 */
	public String duration;	//指定视频的持续时间
	public String datetime;	//指定视频的发布时间
}
