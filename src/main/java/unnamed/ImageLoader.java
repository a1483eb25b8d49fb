/*
 * Shows a picture from a url in an ImageView and tries three sources in order: a weak-reference
 * bitmap cache, then the stream source decoded on the caller's thread, then a download on a
 * low-priority background thread. pendingViews maps each view to its latest ImageTask. A newer
 * display call or a direct hit replaces or removes that entry, so the posted tasks drop late
 * results for an older url. The stream source is static and shared by every loader, while the weak
 * cache, requester and pending map belong to each instance. mainHandler is created when the class
 * loads, so the class must first be used on a thread with a Looper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
	/**
	 * Static, so each constructor call replaces the source for all instances, including ones made
	 * earlier.
	 */
	private static StreamCache source;

	/**
	 * Maps a url to a WeakReference of its Bitmap and stays null when the weak cache is disabled;
	 * each path that reaches it checks this first.
	 */
	private ConcurrentHashMap weakCache;
	HttpRequester requester;

	ConcurrentHashMap pendingViews;

	final static Handler mainHandler = new Handler();
	DownloadListener callback;

	/**
	 * @param streamSource
	 *            提供输入流的源的抽象接口(比如数据库缓存源、或者优化文件缓存管理的源)
	 * @param enableWeakCache
	 *            是否启动弱引用Bitmap缓存
	 */
	public ImageLoader(StreamCache streamSource, HttpRequester requester,
			boolean enableWeakCache) {
		this.pendingViews = new ConcurrentHashMap();
		this.callback = new ImageLoadCallback(this);

		source = streamSource;
		this.requester = requester;

		if (enableWeakCache)
			weakCache = new ConcurrentHashMap();
	}

	/**
	 * Returns null when the entry is missing, its bitmap has been collected, or the bitmap was
	 * recycled.
	 */
	private Bitmap getCachedBitmap(String url) {

		Bitmap bm = null;

		// 获取弱引用缓存
		WeakReference br = (WeakReference) weakCache.get(url);
		if (br != null) {
			bm = (Bitmap) br.get();
			if (bm != null && !bm.isRecycled())
				return bm;
		}

		return null;
	}

	private void startFetch(ImageTask task) {
		Thread thread = new ImageFetchThread(this, this, task);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void putCache(String key, Bitmap b) {
		weakCache.put(key, new WeakReference(b));
	}

	final Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;

		if (source != null) {
			InputStream in = source.get(url);

			if (in != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;

				bitmap = BitmapFactory.decodeStream(in, null, options);
				closeQuietly(in);

				// Only bitmaps under 22500 pixels are cached. For example, 100 by 100 (10000) is
				// kept, while 150 by 150 (22500) is not.
				if (bitmap != null && weakCache != null
						&& bitmap.getWidth() * bitmap.getHeight() < 150 * 150)
					putCache(url, bitmap);
			}
		}

		return bitmap;
	}

	/**
	 * A resId of -1 leaves the view unchanged. Any type other than RESOURCE_IMG, null included,
	 * sets the background instead.
	 */
	static void applyResource(ImageView imageView, int resId, DisplayType type) {
		if (resId != -1) {

			if (DisplayType.RESOURCE_IMG.equals(type))
				imageView.setImageResource(resId);
			else
				imageView.setBackgroundResource(resId);
		}
	}

	static void applyBitmap(ImageView imageView, Bitmap bitmap,
			DisplayType type) {
		if (bitmap != null) {
			if (DisplayType.RESOURCE_IMG.equals(type))
				imageView.setImageBitmap(bitmap);
			else
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	static void saveToSource(String url, InputStream in) {
		if (source != null && url != null && in != null)
			source.put(url, in);
	}

	public void display(String url, ImageView imageView, int loadingId,
			int errorId, DisplayType type) {
		// if view is null,nothing happened
		if (imageView == null)
			return;

		// A blank url shows the error picture and drops any pending task, so an earlier download
		// for this view cannot overwrite the picture later.
		if (url == null || url.trim().length() == 0) {
			applyResource(imageView, errorId, DisplayType.RESOURCE_IMG);

			synchronized (pendingViews) {
				pendingViews.remove(imageView);
			}

			return;
		}

		if (weakCache != null) {
			Bitmap bitmap = getCachedBitmap(url);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				synchronized (pendingViews) {
					pendingViews.remove(imageView);
				}
				return;
			}
		}

		// Reads and decodes from the source on the caller's thread. A hit drops any pending task,
		// as a cache hit does.
		Bitmap bitmap = loadBitmap(url);
		if (bitmap != null) {
			applyBitmap(imageView, bitmap, DisplayType.RESOURCE_IMG);
			synchronized (pendingViews) {
				pendingViews.remove(imageView);
			}
			return;
		}

		// The loading picture stays until a result arrives. The task is registered before the
		// thread starts, so the fetch thread finds it in pendingViews.
		applyResource(imageView, loadingId, DisplayType.RESOURCE_IMG);

		ImageTask task = new ImageTask(this, url, imageView, errorId, type);

		synchronized (pendingViews) {
			pendingViews.put(imageView, task);
		}

		startFetch(task);
	}
}
