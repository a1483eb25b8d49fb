package unnamed;

import android.os.Handler;
import android.os.Message;

class RankingTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final int categoryId;
	final int pageStart;
	final int pageSize;

	RankingTask(DataManager mgr, int newsCode, int pageno, int pagesize) {
		manager = mgr;
		handler = mgr.handler;

		categoryId = newsCode;
		pageStart = pageno;
		pageSize = pagesize;
	}

	public void run() {
		if (manager.rankingLoader == null) {
			manager.rankingLoader = new RollingNewsLoader(manager.context);
		}
		manager.rankingLoader.setQuery(categoryId, pageStart, pageSize);
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "bsh_android", manager.rankingLoader, null);
		}
		manager.requester.setCallback(manager.rankingLoader);
		byte[] reqData = manager.rankingLoader.buildRequest();
		
		manager.requester.request(reqData);

		Message m = new Message();

		m.what = manager.rankingLoader.resultCode;

		handler.sendMessage(m);
	}
}
