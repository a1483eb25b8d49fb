package unnamed;

import android.graphics.Bitmap;

class ImageShowTask implements Runnable {
	final ImageFetchThread fetchThread;
	final Bitmap bitmap;

	ImageShowTask(ImageFetchThread imagefetchthread, Bitmap bitmap1) {
		fetchThread = imagefetchthread;
		bitmap = bitmap1;
	}

	@Override
	public void run() {
		// Always sets image content, whatever the task's display type was.
		ImageLoader.applyBitmap(fetchThread.task.view, bitmap,
				DisplayType.RESOURCE_IMG);
	}
}
