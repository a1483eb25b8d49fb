package unnamed;

import android.graphics.Bitmap;

/**
 * Runs on the main handler and applies the task's display type, only while the view still waits
 * for this task. A null bitmap leaves the view unchanged.
 */
class ImageSuccessTask implements Runnable {
	final ImageLoadCallback owner;
	final ImageTask task;
	final Bitmap bitmap;

	ImageSuccessTask(ImageLoadCallback imageloadreader, ImageTask imagetar,
			Bitmap bitmap1) {
		owner = imageloadreader;
		task = imagetar;
		bitmap = bitmap1;
	}

	@Override
	public void run() {
		if (owner.owner.pendingViews.remove(task.view, task))
			ImageLoader.applyBitmap(task.view, bitmap, task.type);
	}
}
