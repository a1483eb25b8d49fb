package unnamed;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Enumeration;

/**
 * Gets download events for every url and completes each pending task whose url matches.
 */
class ImageLoadCallback implements DownloadListener {
	final ImageLoader owner;

	ImageLoadCallback(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(String url, DownloadState state) {
		// Only the finished and error states are handled.
		if (state == DownloadState.finished || state == DownloadState.error)
			synchronized (owner.pendingViews) {
				Enumeration enumeration = owner.pendingViews.elements();
				do {
					if (!enumeration.hasMoreElements())
						break;
					ImageTask task = (ImageTask) enumeration.nextElement();
					if (url != null && url.equals(task.url)) {
						// The task stays pending until the posted task runs, which shows its
						// result only while the view still waits for this task.
						Bitmap bitmap = null;
						if (state == DownloadState.finished) {
							// Decoded from the source that onStreamReady stored the stream into,
							// once per matching task.
							bitmap = owner.loadBitmap(url);
						}
						// Nothing stored or decoded shows the error picture, as an error does.
						if (bitmap != null)
							ImageLoader.mainHandler.post(new ImageSuccessTask(
									this, task, bitmap));
						else
							ImageLoader.mainHandler
									.post(new ImageErrorTask(this, task));
					}
				} while (true);
			}
	}

	@Override
	public void onStreamReady(String url, InputStream stream) {
		try {
			// Storage failures are not reported here; nothing is then decoded from the source,
			// and onStateChanged shows the error picture.
			ImageLoader.saveToSource(url, stream);
		} catch (Exception ex) {
		}
	}
}
