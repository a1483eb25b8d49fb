/*
 * Sends one feedback entry on a worker thread: it creates or reuses the manager's feedback loader,
 * routes the shared requester to it, posts the built request and sends the loader's result code to
 * the handler captured at construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.brivovia.bsh.data.FeedbackInfo;

class FeedbackTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final FeedbackInfo feedback;

	FeedbackTask(DataManager mgr, FeedbackInfo feedbackInfo) {
		manager = mgr;
		handler = mgr.handler;

		feedback = feedbackInfo;
	}

	public void run() {
		if (manager.feedbackLoader == null) {
			manager.feedbackLoader = new FeedbackSubmitTask(manager.context, feedback);
		}
		// Set on every run because a reused loader still holds the previous entry.
		manager.feedbackLoader.feedbackInfo = feedback;
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "bsh_android", manager.feedbackLoader, null);
		}
		manager.requester.setCallback(manager.feedbackLoader);
		byte[] reqData = manager.feedbackLoader.buildRequestData();
		
		manager.requester.request(reqData);

		Message m = new Message();

		m.what = manager.feedbackLoader.resultCode;

		handler.sendMessage(m);
	}
}
