/*
 * Fetches one page of rolling news on the thread that runs it, querying by page, page size and
 * last id, then sends the news loader's result code to the handler the manager had at
 * construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RollingNewsTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final int page;
	final int pageSize;
	final int lastId;

	RollingNewsTask(DataManager mgr, int page, int pageSize, int lastId) {
		manager = mgr;
		handler = mgr.handler;

		this.page = page;
		this.pageSize = pageSize;
		this.lastId = lastId;
	}

	public void run() {
		if (manager.newsLoader == null) {
			manager.newsLoader = new RollingNewsLoader(manager.context);
		}
		manager.newsLoader.setQuery(page, pageSize, lastId);
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "bsh_android", manager.newsLoader, null);
		}
		// The requester may be shared with other tasks, so its callback is pointed at the news
		// loader before each request.
		manager.requester.setCallback(manager.newsLoader);
		byte[] reqData = manager.newsLoader.buildRequest();
		
		manager.requester.request(reqData);

		Message m = new Message();

		m.what = manager.newsLoader.resultCode;

		handler.sendMessage(m);
	}
}
