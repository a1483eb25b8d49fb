/*
 * Runs each URL download at most once at a time on a shared pool, through one lazily built
 * instance. download looks the URL up in runningTasks and, while holding a lock on the class
 * object, either registers a new DownloadTask or finds one already running. The task removes its
 * entry under the same lock when it ends. The source must be set before tasks run, because each
 * task opens its stream through it.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class AsyncDownloadManager {
	private AsyncDownloadManager() {
		runningTasks = new ConcurrentHashMap();
	}

	public static AsyncDownloadManager getInstance() {
		// Double-checked locking: the volatile field makes the instance built inside the lock
		// visible to threads that skip the lock.
		if (instance == null) {
			synchronized (AsyncDownloadManager.class) {
				if (instance == null)
					instance = new AsyncDownloadManager();
			}
		}
		return instance;
	}

	private void execute(PriorityTask task) {
		threadPool.execute(task);
	}

	private PriorityTask createTask(String url, DownloadListener listener) {
		return new DownloadTask(this, listener, url);
	}

	public void setSource(HttpRequester source) {
		this.source = source;
	}

	public void download(String url, DownloadListener listener) {
		boolean init = false;
		// The first read takes no lock. It is repeated inside the lock because another thread may
		// register the same URL between the two reads.
		PriorityTask task = (PriorityTask) runningTasks.get(url);
		if (task == null) {
			synchronized (AsyncDownloadManager.class) {
				task = (PriorityTask) runningTasks.get(url);
				if (task == null) {
					init = true;
					task = createTask(url, listener);
					runningTasks.put(url, task);
				}
			}
		}
		// Only the first caller gets starting and queues the task. A caller that arrives while the
		// task runs gets hasLoading, and its listener receives no later callbacks, since the task
		// keeps only the first listener.
		if (init) {
			listener.onStateChanged(url, DownloadState.starting);
			execute(task);
		} else {
			listener.onStateChanged(url, DownloadState.hasLoading);
		}
	}

	private static volatile AsyncDownloadManager instance = null;
	HttpRequester source = null;
	private TaskExecutor threadPool = new TaskExecutor(2, 6, 100);
	ConcurrentHashMap runningTasks = null;

}
