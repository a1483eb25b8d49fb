/*
 * Checks for an app update on a worker thread after a one-second pause. It creates or reuses the
 * update loader, routes the shared requester to it, sends the built request and posts the loader's
 * result code to the handler captured when the task was made.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class UpdateTask implements Runnable {
	final DataManager manager;
	final Handler handler;

	UpdateTask(DataManager mgr) {
		manager = mgr;
		handler = mgr.handler;
	}

	public void run() {
		try {
			// An interrupt only cuts the pause short; the check still runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (manager.updateLoader == null) {
			manager.updateLoader = new UpdateCheckTask(manager.context);
		}
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "bsh_android", manager.updateLoader, null);
		}
		manager.requester.setCallback(manager.updateLoader);
		byte[] reqData = manager.updateLoader.buildRequestData();
		
		manager.requester.request(reqData);

		Message m = new Message();

		m.what = manager.updateLoader.resultCode;

		handler.sendMessage(m);
	}
}
