package unnamed;

import android.widget.TextView;

/**
 * Holds one row's views; VideoListAdapter2 stores it as the row view's tag.
 */
class VideoItemHolder2 {
	TextView titleView, timeView;
}
