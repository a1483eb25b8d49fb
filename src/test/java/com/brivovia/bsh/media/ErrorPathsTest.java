package com.brivovia.bsh.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.news.NewsActivity;
import com.brivovia.bsh.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.NetErrorDialog;
import unnamed.ServerConfig;

/** Issue 7, job 4: network failure and rejected first pages of the news and video lists. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

	static Dialog netErrorDialog() {
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NetErrorDialog
				&& ShadowDialog.getLatestDialog().isShowing(), "network dialog");
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void networkFailureAndRejectedPages() throws Exception {
		// no network (the server's port closed): retry repeats the request once the server answers
		TestSupport.startServer();
		TestSupport.stopServer();
		VideoActivity v = Robolectric.buildActivity(VideoActivity.class).setup().get();
		Dialog d = netErrorDialog();
		TestSupport.startServer();
		d.findViewById(R.id.btn_retry).performClick();
		assertFalse(d.isShowing());
		TestSupport.waitUntil(() -> v.videoList.size() == 30, "videos after retry");
		assertFalse(v.isFinishing());

		// go back with nothing loaded leaves
		TestSupport.stopServer();
		NewsActivity n = Robolectric.buildActivity(NewsActivity.class).setup().get();
		netErrorDialog().findViewById(R.id.btn_goback).performClick();
		assertTrue(n.isFinishing());

		// a first page the engine rejects: the toast, and the screen closes
		ServerConfig.serverUrl = TestSupport.badUrl();
		NewsActivity n2 = Robolectric.buildActivity(NewsActivity.class).setup().get();
		TestSupport.waitUntil(() -> n2.isFinishing(), "news closing");
		assertEquals("获取滚动新闻出错，请稍候重试！", ShadowToast.getTextOfLatestToast());
		VideoActivity v2 = Robolectric.buildActivity(VideoActivity.class).setup().get();
		TestSupport.waitUntil(() -> v2.isFinishing(), "videos closing");
		assertEquals("获取视频出错，请稍候重试！", ShadowToast.getTextOfLatestToast());
		TestSupport.startServer();
	}
}
