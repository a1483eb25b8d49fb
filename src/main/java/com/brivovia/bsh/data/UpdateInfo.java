/*
 * Carries an offered version with its download link, change notes and whether installing it is
 * mandatory.
 */
package com.brivovia.bsh.data;

/**
 *
 * 保存更新信息的类
 *
 */
public class UpdateInfo {

	public static final int UPDATE_TYPE_OPTIONAL	= 0;
	public static final int UPDATE_TYPE_FORCE		= 1;

	public String version;
	public String downloadUrl;
	/**
	 * Holds UPDATE_TYPE_OPTIONAL (0) or UPDATE_TYPE_FORCE (1).
	 */
	public int mandatory;
	public String change;

	public UpdateInfo() {}

	public UpdateInfo(String version, String url, int mandatory, String change) {
		this.version = version;
		this.downloadUrl = url;
		this.mandatory = mandatory;
		this.change = change;
	}
}
