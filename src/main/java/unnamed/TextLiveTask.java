/*
 * Runs one text-live request for a date through the DataManager's shared TextLiveLoader and
 * requester, and posts the loader's resultCode to the handler captured at construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

class TextLiveTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final Date date;

	TextLiveTask(DataManager mgr, Date d) {
		manager = mgr;
		handler = mgr.handler;

		date = d;
	}

	public void run() {
		if (manager.textLiveLoader == null) {
			manager.textLiveLoader = new TextLiveLoader(manager.context);
		}
		manager.textLiveLoader.setDate(date);
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "bsh_android", manager.textLiveLoader, null);
		}
		// The requester is shared with other tasks' loaders, so its callback is pointed at this
		// loader on each run.
		manager.requester.setCallback(manager.textLiveLoader);
		byte[] reqData = manager.textLiveLoader.buildRequest();
		manager.requester.request(reqData);

		Message m = new Message();

		m.what = manager.textLiveLoader.resultCode;

		handler.sendMessage(m);
	}
}
