package unnamed;

import android.os.Handler;
import android.os.Message;

class NewsFetchTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final String keyword;
	final int pageIndex;

	NewsFetchTask(DataManager mgr, String keyword, int pageno) {
		manager = mgr;
		handler = mgr.handler;

		this.keyword = keyword;
		pageIndex = pageno;
	}

	public void run() {
		if (manager.newsLoader == null) {
			manager.newsLoader = new MatchInfoLoader(manager.context);
		}
		manager.newsLoader.setDate(keyword);
		manager.newsLoader.setType(pageIndex);
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "an", manager.newsLoader, null);
	
		}
		manager.requester.setCallback(manager.newsLoader);
		
		manager.requester.request(manager.newsLoader.buildRequest());

		Message m = new Message();

		m.what = manager.newsLoader.resultCode;

		handler.sendMessage(m);
	}
}
