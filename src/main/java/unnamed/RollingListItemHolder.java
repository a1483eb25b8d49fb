package unnamed;

import android.widget.TextView;

/**
 * Holds one row's views; the rolling news and video list adapters keep it as the row view's tag.
 */
class RollingListItemHolder {
	TextView titleView, timeView;
}
