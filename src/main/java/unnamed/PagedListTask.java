package unnamed;

import android.os.Handler;
import android.os.Message;

class PagedListTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final int typeId;

	final int pageNo;
	final int pageSize;
	final int sortOrder;
	final int filter;

	PagedListTask(DataManager mgr, int type, int page, int size, int sort, int find) {
		manager = mgr;
		handler = mgr.handler;
		
		typeId = type;
		
		pageNo = page;
		pageSize = size;
		sortOrder = sort;
		filter = find;
	}

	public void run() {
		if (manager.pagedLoader == null) {
			manager.pagedLoader = new RollingVideoLoader(manager.context);
		}

		manager.pagedLoader.setQuery(typeId, pageNo, pageSize, sortOrder, filter);
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "bsh_android", manager.pagedLoader, null);
		}
		manager.requester.setCallback(manager.pagedLoader);
		byte[] reqData = manager.pagedLoader.buildRequest();
		
		manager.requester.request(reqData);

		Message m = new Message();

		m.what = manager.pagedLoader.resultCode;

		handler.sendMessage(m);
	}
}
