package unnamed;

import android.graphics.Bitmap;

class ImageShowTask implements Runnable {
	final ImageFetchThread fetchThread;
	final Bitmap bitmap;

	ImageShowTask(ImageFetchThread fetchThread, Bitmap bitmap) {
		this.fetchThread = fetchThread;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Applies the task's display type, and only while the view still waits for this task; a
		// view shown with another url since has another task or none.
		if (fetchThread.loader.pendingViews.remove(fetchThread.task.view, fetchThread.task))
			ImageLoader.applyBitmap(fetchThread.task.view, bitmap,
					fetchThread.task.type);
	}
}
