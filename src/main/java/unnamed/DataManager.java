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

	MatchInfoLoader newsLoader;

	MatchDetailLoader matchLoader;

	FeedbackSubmitTask feedbackLoader;

	UpdateCheckTask updateLoader;
	
	RollingNewsLoader rankingLoader;
	
	TextLiveLoader dateLoader;
	
	RollingVideoLoader pagedLoader;
	
	HttpRequester requester;
	
	Context context;
	
	// Each task takes this handler when it is made, so a later fetch with another handler does
	// not take an earlier fetch's result.
	Handler handler;
	
	FakeData fakeData = new FakeData();

	public CommonMatchDetail getMatchDetail() {
		return matchLoader.matchDetail;
	}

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

		Thread worker = new Thread(new RankingTask(this, page, pageSize,
				lastId));

		worker.start();
	}

	
	public void fetchPagedList(Context ctx, Handler hd, int category,
			int subCategory, int page, int pageSize, int lastId) {
		context = ctx;

		handler = hd;

		Thread worker = new Thread(new PagedListTask(this, category, subCategory,
				page, pageSize, lastId));

		worker.start();
	}
	
	public void fetchByDate(Context ctx, Handler hd, Date date) {
		context = ctx;

		handler = hd;

		Thread worker = new Thread(new DateTask(this, date));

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

		Thread worker = new Thread(new NewsFetchTask(this, date, direction));

		worker.start();
	}

	public UpdateInfo getUpdateInfo() {
		return updateLoader.updateInfo;
	}

	public ArrayList getGroupedMatches() {
		return newsLoader.groupedMatches;
	}

	public ArrayList getMatchDays() {
		return newsLoader.matchDays;
	}

	public String getMatchInfoServerTime() {
		return newsLoader.serverTime;
	}

	public ArrayList getNewsList() {
		return rankingLoader.getNewsList();
	}
	
	public ArrayList getTextLiveList() {
		return dateLoader.liveList;
	}
	
	public Date getTextLiveServerTime() {
		return DateUtil.parseDate(dateLoader.serverTime);
	}
	
	public Date getNewsServerTime() {
		return DateUtil.parseDate(rankingLoader.serverTime);
	}
	
	public ArrayList getPageList() {
		return pagedLoader.getVideoList();
	}

	public Date getUpdateTime() {
		return DateUtil.parseDate(pagedLoader.serverTime);
	}
	
	public int getPageSize() {
		return pagedLoader.pageSize;
	}
}
