package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

class DateTask implements Runnable {
	final DataManager manager;
	final Handler handler;
	final Date date;

	DateTask(DataManager mgr, Date d) {
		manager = mgr;
		handler = mgr.handler;

		date = d;
	}

	public void run() {
		if (manager.dateLoader == null) {
			manager.dateLoader = new TextLiveLoader(manager.context);
		}
		manager.dateLoader.setDate(date);
		
		if (manager.requester == null) {
			manager.requester = new HttpRequester(
					manager.context, "bsh_android", manager.dateLoader, null);
		}
		manager.requester.setCallback(manager.dateLoader);
		byte[] reqData = manager.dateLoader.buildRequest();
		manager.requester.request(reqData);

		Message m = new Message();

		m.what = manager.dateLoader.resultCode;

		handler.sendMessage(m);
	}
}
