/*
 * Groups one CommonMatchInfo with arrays of channel, text-live, video and news entries.
 */
package com.brivovia.bsh.data;

public class CommonMatchDetail {
	public CommonMatchInfo mMatchInfo;
	//直播频道
	public LiveChannelInfo[] channelList;
	//文字直播
	public TextLiveInfo[] textLiveList;
	public VideoInfo[] videoList;
	public NewsInfo[] newsList;
}
