/*
 * Starts each server call on a new worker thread and keeps the loaders whose results the getters
 * read back. Every fetch or submit method stores the caller's context and handler in fields, then
 * starts a task on a fresh thread. The match detail, update and feedback tasks create their loader
 * on first run, point the one shared requester at it, send the request and post the loader's
 * status code to the handler. Getters read loader fields directly, so each needs its matching
 * fetch to have run once and should be called after that message arrives.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.brivovia.bsh.data.CommonMatchDetail;
import com.brivovia.bsh.data.FakeData;
import com.brivovia.bsh.data.FeedbackInfo;
import com.brivovia.bsh.data.UpdateInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * APP服务接口框架类
 */
public class DataManager {

	MatchInfoLoader matchInfoLoader;

	MatchDetailLoader matchLoader;

	FeedbackSubmitTask feedbackLoader;

	UpdateCheckTask updateLoader;
	
	RollingNewsLoader newsLoader;
	
	TextLiveLoader textLiveLoader;
	
	RollingVideoLoader videoLoader;
	
	/**
	 * One requester serves every task; each task switches its callback to its own loader before
	 * sending.
	 */
	HttpRequester requester;
	
	/**
	 * Overwritten by every fetch call and read by the tasks when they create a loader or the
	 * requester.
	 */
	Context context;
	
	// Each task takes this handler when it is made, so a later fetch with another handler does
	// not take an earlier fetch's result.
	Handler handler;
	
	FakeData fakeData = new FakeData();

	public CommonMatchDetail getMatchDetail() {
		return matchLoader.matchDetail;
	}

	/**
	 * Calls are not queued: each starts its own thread at once, so two fetches can run side by
	 * side.
	 */
	public void fetchMatchDetail(Context ctx, int matchId, Handler hd) {
		context = ctx;

		handler = hd;

		Thread worker = new Thread(new MatchDetailTask(this, matchId));

		worker.start();
	}

	public void fetchUpdateInfo(Context ctx, Handler hd) {
		context = ctx;

		handler = hd;

		Thread worker = new Thread(new UpdateTask(this));

		worker.start();
	}
	
	public void fetchNews(Context ctx, Handler hd,
			int page, int pageSize, int lastId) {
		context = ctx;

		handler = hd;

		Thread worker = new Thread(new RollingNewsTask(this, page, pageSize,
				lastId));

		worker.start();
	}

	
	public void fetchVideos(Context ctx, Handler hd, int category,
			int subCategory, int page, int pageSize, int lastId) {
		context = ctx;

		handler = hd;

		Thread worker = new Thread(new RollingVideoTask(this, category, subCategory,
				page, pageSize, lastId));

		worker.start();
	}
	
	public void fetchTextLive(Context ctx, Handler hd, Date date) {
		context = ctx;

		handler = hd;

		Thread worker = new Thread(new TextLiveTask(this, date));

		worker.start();
	}
	
	public void submitFeedback(Context ctx, FeedbackInfo feed, Handler hd) {
		context = ctx;

		handler = hd;

		Thread worker = new Thread(new FeedbackTask(this, feed));

		worker.start();
	}
	
	public void fetchMatchInfo(Context ctx, String date, int direction, Handler hd) {
		context = ctx;

		handler = hd;

		Thread worker = new Thread(new MatchInfoTask(this, date, direction));

		worker.start();
	}

	public UpdateInfo getUpdateInfo() {
		return updateLoader.updateInfo;
	}

	public ArrayList getGroupedMatches() {
		return matchInfoLoader.groupedMatches;
	}

	public ArrayList getMatchDays() {
		return matchInfoLoader.matchDays;
	}

	public String getMatchInfoServerTime() {
		return matchInfoLoader.serverTime;
	}

	public ArrayList getNewsList() {
		return newsLoader.getNewsList();
	}
	
	public ArrayList getTextLiveList() {
		return textLiveLoader.liveList;
	}
	
	/**
	 * Loaders keep server time as text; DateUtil.parseDate turns it into a Date here and in the
	 * news and video getters.
	 */
	public Date getTextLiveServerTime() {
		return DateUtil.parseDate(textLiveLoader.serverTime);
	}
	
	public Date getNewsServerTime() {
		return DateUtil.parseDate(newsLoader.serverTime);
	}
	
	public ArrayList getVideoList() {
		return videoLoader.getVideoList();
	}

	public Date getVideoServerTime() {
		return DateUtil.parseDate(videoLoader.serverTime);
	}
	
	/**
	 * Reads the page size held by the video loader, so it needs videoLoader to exist.
	 */
	public int getPageSize() {
		return videoLoader.pageSize;
	}
}
