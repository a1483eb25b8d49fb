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

	ImageSuccessTask(ImageLoadCallback owner, ImageTask task,
			Bitmap bitmap) {
		this.owner = owner;
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (owner.owner.pendingViews.remove(task.view, task))
			ImageLoader.applyBitmap(task.view, bitmap, task.type);
	}
}
