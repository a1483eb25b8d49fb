/*
 * Performs one download for AsyncDownloadManager: reports loading, opens the stream through the
 * manager's source, then frees the URL and reports finished or error.
 */
package unnamed;

import java.io.InputStream;

class DownloadTask extends PriorityTask {
	final AsyncDownloadManager manager;
	final DownloadListener listener;
	final String url;

	DownloadTask(AsyncDownloadManager manager, DownloadListener listener,
			String url) {
		this.manager = manager;
		this.listener = listener;
		this.url = url;
	}

	@Override
	public int comparePriority(PriorityTask task) {
		// Reverses createdTime order, so a task created later compares as smaller than an earlier
		// one.
		return task.createdTime.compareTo(this.createdTime);
	}

	@Override
	public int compareTo(Object another) {
		return comparePriority((PriorityTask) another);
	}

	@Override
	public void run() {
		DownloadState state = DownloadState.loading;
		listener.onStateChanged(url, state);
		InputStream inputStream = null;
		try {
			// A null stream and any exception both end in error; an unset source also fails here
			// and is caught.
			inputStream = manager.source.openStream(url, null);
			if (inputStream == null) {
				state = DownloadState.error;
			} else {
				state = DownloadState.finished;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("AsyncDownloader", "error.url=" + url);
			state = DownloadState.error;
		} finally {
			// The URL is removed before the callbacks run, so a listener that calls download again
			// from them starts a new task instead of getting hasLoading.
			synchronized (AsyncDownloadManager.class) {
				manager.runningTasks.remove(url);
			}
			Logger.debug("AsyncDownloader", state + "_url" + "=" + url);
			if (DownloadState.finished == state) {
				// The stream reaches the listener still open and is not closed here; onStreamReady
				// always comes before the final state change.
				listener.onStreamReady(url, inputStream);
			}
			listener.onStateChanged(url, state);
		}
	}
}
