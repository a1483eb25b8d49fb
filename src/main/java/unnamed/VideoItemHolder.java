package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one video row's icon, title and subtitle views, stored as the row's tag.
 */
class VideoItemHolder {

	ImageView icon;
	TextView title;
	TextView subtitle;
}
