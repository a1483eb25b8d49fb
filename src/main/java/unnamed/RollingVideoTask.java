/*
 * Runs one video-list request through the DataManager's shared loader and requester, each made on
 * first use. It then posts the loader's resultCode to the handler as the message's what, and that
 * code is read only after request returns.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RollingVideoTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final int category;

	final int subCategory;
	final int page;
	final int pageSize;
	final int lastId;

	RollingVideoTask(DataManager mgr, int category, int subCategory, int page, int pageSize, int lastId) {
		manager = mgr;
		handler = mgr.handler;
		
		this.category = category;
		
		this.subCategory = subCategory;
		this.page = page;
		this.pageSize = pageSize;
		this.lastId = lastId;
	}

	public void run() {
		if (manager.videoLoader == null) {
			manager.videoLoader = new RollingVideoLoader(manager.context);
		}

		manager.videoLoader.setQuery(category, subCategory, page, pageSize, lastId);
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "bsh_android", manager.videoLoader, null);
		}
		// The requester may have been created with another task's loader, so the callback is set
		// again on every run.
		manager.requester.setCallback(manager.videoLoader);
		byte[] reqData = manager.videoLoader.buildRequest();
		
		manager.requester.request(reqData);

		Message m = new Message();

		m.what = manager.videoLoader.resultCode;

		handler.sendMessage(m);
	}
}
