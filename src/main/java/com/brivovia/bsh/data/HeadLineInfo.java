/*
 * Describes one headline item; type is HEADLINE_TYPE_NEWS or HEADLINE_TYPE_VIDEO and decides
 * whether url points to a detail page or a video file, and instances are Serializable.
 */
package com.brivovia.bsh.data;

/**
 * 
 * 确定头条类型及数据信息的类
 * 
 */
public class HeadLineInfo implements java.io.Serializable {
	public static final int HEADLINE_TYPE_NEWS = 0x01;
	public static final int HEADLINE_TYPE_VIDEO = 0x02;
	
	public int type;
	public String url;	//类型是视频时该链接为视频路径，非视频类型时该链接为包含详细内容的网址
	public String title;	//指定标题
	public String brief;	//指定摘要（视频类型的时候此为视频描述信息）
	public String duration;	//视频（语音）的时间长度
	public String datetime;	//发布信息的时间点
	public String imgUrl;	//显示视频（语音）的缩略图
	public int id;	//指定数据的主键
	public int partnerId;	//指定合作方ID
}
