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

		Thread uiTask = new Thread(new MatchDetailTask(this, matchId));

		uiTask.start();
	}

	public void fetchUpdateInfo(Context ctx, Handler hd) {
		context = ctx;

		handler = hd;

		Thread uiTask = new Thread(new UpdateTask(this));

		uiTask.start();
	}
	
	public void fetchRankingList(Context ctx, Handler hd,
			int newsCode, int pageno, int pagesize) {
		context = ctx;

		handler = hd;

		Thread uiTask = new Thread(new RankingTask(this, newsCode, pageno,
				pagesize));

		uiTask.start();
	}

	
	public void fetchPagedList(Context ctx, Handler hd, int categoryid,
			int pageno, int pagesize, int sortType, int filterType) {
		context = ctx;

		handler = hd;

		Thread uiTask = new Thread(new PagedListTask(this, categoryid, pageno,
				pagesize, sortType, filterType));

		uiTask.start();
	}
	
	public void fetchByDate(Context ctx, Handler hd, Date date) {
		context = ctx;

		handler = hd;

		Thread uiTask = new Thread(new DateTask(this, date));

		uiTask.start();
	}
	
	public void submitFeedback(Context ctx, FeedbackInfo feed, Handler hd) {
		context = ctx;

		handler = hd;

		Thread uiTask = new Thread(new FeedbackTask(this, feed));

		uiTask.start();
	}
	
	public void fetchByKeyword(Context ctx, String keyword, int pageno, Handler hd) {
		context = ctx;

		handler = hd;

		Thread uiTask = new Thread(new NewsFetchTask(this, keyword, pageno));

		uiTask.start();
	}

	public UpdateInfo getUpdateInfo() {
		return updateLoader.updateInfo;
	}

	public ArrayList getItemList() {
		return newsLoader.groupedMatches;
	}

	public ArrayList getSecondaryList() {
		return newsLoader.matchDays;
	}

	public String getSummary() {
		return newsLoader.serverTime;
	}

	public ArrayList getHistoryList() {
		return rankingLoader.getNewsList();
	}
	
	public ArrayList getDetailList() {
		return dateLoader.liveList;
	}
	
	public Date getStartDate() {
		return DateUtil.parseDate(dateLoader.serverTime);
	}
	
	public Date getEndDate() {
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
