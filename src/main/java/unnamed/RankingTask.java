package unnamed;

import android.os.Handler;
import android.os.Message;

class RankingTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final int page;
	final int pageSize;
	final int lastId;

	RankingTask(DataManager mgr, int page, int pageSize, int lastId) {
		manager = mgr;
		handler = mgr.handler;

		this.page = page;
		this.pageSize = pageSize;
		this.lastId = lastId;
	}

	public void run() {
		if (manager.rankingLoader == null) {
			manager.rankingLoader = new RollingNewsLoader(manager.context);
		}
		manager.rankingLoader.setQuery(page, pageSize, lastId);
		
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
