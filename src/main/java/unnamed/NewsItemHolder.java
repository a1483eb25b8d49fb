/*
 * Holds one news row's icon, title and subtitle views, stored as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class NewsItemHolder {

	ImageView icon;
	TextView title;
	TextView subtitle;
}
