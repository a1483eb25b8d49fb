/*
 * Fetches one match's detail on a worker thread: it creates or reuses the manager's detail loader,
 * sets the match id, routes the shared requester to it and sends the loader's status to the
 * handler captured when the task was made; getMatchDetail then reads the result.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class MatchDetailTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final int matchId;

	MatchDetailTask(DataManager mgr, int mid) {
		manager = mgr;
		handler = mgr.handler;

		matchId = mid;
	}

	public void run() {
		if (manager.matchLoader == null) {
			manager.matchLoader = new MatchDetailLoader(manager.context);
		}
		manager.matchLoader.setMatchId(matchId);
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "an", manager.matchLoader, null);
		} else {
			manager.requester.setCallback(manager.matchLoader);
		}
		
		manager.requester.request(manager.matchLoader.buildRequest());

		Message m = new Message();

		m.what = manager.matchLoader.status;

		handler.sendMessage(m);
	}
}
