package unnamed;

import android.graphics.Bitmap;

/**
 * loader and sameLoader are the same instance when started from ImageLoader.
 */
class ImageFetchThread extends Thread {
	final ImageLoader loader;
	final ImageLoader sameLoader;
	final ImageTask task;

	ImageFetchThread(ImageLoader imageloader, ImageLoader imageloader1,
			ImageTask task1) {
		super();
		loader = imageloader;
		sameLoader = imageloader1;
		task = task1;
	}

	@Override
	public void run() {

		Bitmap bitmap = sameLoader.loadBitmap(task.url);
		// On a miss, the download manager is pointed at this loader's config, and the result
		// arrives through loader.callback.
		if (bitmap == null) {
			AsyncDownloadManager manager = AsyncDownloadManager.getInstance();
			manager.setSource(loader.diskCache);
			manager.download(task.url, loader.callback);
		} else {

			boolean result = false;
			synchronized (loader.pendingViews) {
				ImageTask task2 = (ImageTask) loader.pendingViews
						.get(task.view);
				// Shown only while the view's pending task still wants this url. A reused view has
				// a different task. The task stays pending until ImageShowTask runs.
				if (task2 == null || task2.url == null
						|| !task2.url.equals(task.url))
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
