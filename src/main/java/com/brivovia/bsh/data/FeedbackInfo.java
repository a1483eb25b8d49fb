/*
 * Holds one feedback message with its email, phone and mQQ contact values, all set by the
 * constructor.
 */
package com.brivovia.bsh.data;

/**
 * 意见反馈的内容
 * 
 */
public class FeedbackInfo {
	
	public String mContent;
	public String mEmail;
	public String mPhone;
	public String mQQ;
	
	public FeedbackInfo(String content, String email, String phone, String qq){
		mContent = content;
		mEmail = email;
		mPhone = phone;
		mQQ = qq;
	}
}
