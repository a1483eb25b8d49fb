package unnamed;

import android.graphics.Bitmap;

/**
 * loader and sameLoader are the same instance when started from ImageLoader.
 */
class ImageFetchThread extends Thread {
	final ImageLoader loader;
	final ImageLoader sameLoader;
	final ImageTask task;

	ImageFetchThread(ImageLoader loader, ImageLoader sameLoader,
			ImageTask task) {
		super();
		this.loader = loader;
		this.sameLoader = sameLoader;
		this.task = task;
	}

	@Override
	public void run() {

		Bitmap bitmap = sameLoader.loadBitmap(task.url);
		// On a miss, the download manager is pointed at this loader's requester, and the result
		// arrives through loader.callback.
		if (bitmap == null) {
			AsyncDownloadManager manager = AsyncDownloadManager.getInstance();
			manager.setSource(loader.requester);
			manager.download(task.url, loader.callback);
		} else {

			boolean result = false;
			synchronized (loader.pendingViews) {
				ImageTask pendingTask = (ImageTask) loader.pendingViews
						.get(task.view);
				// Shown only while the view's pending task still wants this url. A reused view has
				// a different task. The task stays pending until ImageShowTask runs.
				if (pendingTask == null || pendingTask.url == null
						|| !pendingTask.url.equals(task.url))
					result = false;
				else {
					result = true;
				}
			}

			if (result) // if current view's image is same as task's need,
				// show it
				ImageLoader.mainHandler.post(new ImageShowTask(this, bitmap));
		}

	}
}
