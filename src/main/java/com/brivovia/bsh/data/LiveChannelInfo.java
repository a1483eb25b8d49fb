/*
 * Names one live video channel and ties it to a partnerId.
 */
package com.brivovia.bsh.data;

/**
 * 视频直播频道
 * 
 */
public class LiveChannelInfo {
	public int partnerId;
	public String name;
}
