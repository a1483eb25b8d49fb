/*
 * Orders VideoInfo newest first: both datetime strings are parsed with DateUtil.parseDate, and the
 * second date is compared against the first, which reverses the natural order.
 */
package unnamed;

import com.brivovia.bsh.data.VideoInfo;

import java.util.Comparator;
import java.util.Date;

class VideoDateComparator implements Comparator {
	final RollingVideoLoader owner;

	VideoDateComparator(RollingVideoLoader loader) {
		owner = loader;
	}

	public int compareDates(VideoInfo first, VideoInfo second) {
		Date date = DateUtil.parseDate(first.datetime);
		Date date1 = DateUtil.parseDate(second.datetime);
		return date1.compareTo(date);
	}

	@Override
	public int compare(Object first, Object second) {
		return compareDates((VideoInfo) first, (VideoInfo) second);
	}
}
