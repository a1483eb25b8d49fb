/*
 * Runs one match-info request for a date and direction on the thread that runs it, then sends the
 * loader's result code to the handler the manager had at construction. The loader and requester
 * live on the manager and are reused by later tasks.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class MatchInfoTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final String date;
	final int direction;

	MatchInfoTask(DataManager mgr, String date, int direction) {
		manager = mgr;
		handler = mgr.handler;

		this.date = date;
		this.direction = direction;
	}

	public void run() {
		if (manager.matchInfoLoader == null) {
			manager.matchInfoLoader = new MatchInfoLoader(manager.context);
		}
		manager.matchInfoLoader.setDate(date);
		manager.matchInfoLoader.setType(direction);
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "an", manager.matchInfoLoader, null);
	
		}
		// A requester made by another task keeps that task's callback, so it is pointed at this
		// loader before every request.
		manager.requester.setCallback(manager.matchInfoLoader);
		
		manager.requester.request(manager.matchInfoLoader.buildRequest());

		Message m = new Message();

		m.what = manager.matchInfoLoader.resultCode;

		handler.sendMessage(m);
	}
}
