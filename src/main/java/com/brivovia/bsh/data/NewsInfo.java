package com.brivovia.bsh.data;

/**
 *
 * 指定新闻的信息类
 *
 */
public class NewsInfo {
	/**
	 * Plain holder; every field is public and set directly by callers.
	 */
	public int id;	//指定新闻的主键
	public int partnerId;
	public String url;	//指定新闻的链接
	public String title;	//指定新闻的标题
	public String brief;	//指定新闻的简介
	public String datetime;	//指定新闻发表的时间
}
