package unnamed;

import android.widget.ImageView;

/**
 * One pending image load of ImageLoader: the url to fetch, the view to fill, the drawable
 * shown on error and how the bitmap is shown. The loader that creates it is not kept.
 */
public class ImageTask {

	final String url;
	final ImageView view;
	final int errorId;
	final DisplayType type;

	ImageTask(ImageLoader loader, String url, ImageView view, int errorId, DisplayType type) {
		this.url = url;
		this.view = view;
		this.errorId = errorId;
		this.type = type;
	}
}
