package unnamed;

import com.brivovia.bsh.data.VideoInfo;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders VideoInfo items by datetime, newest first. owner is not read here.
 */
class VideoDateComparator implements Comparator {
	final RollingVideoLoader owner;

	VideoDateComparator(RollingVideoLoader rollingvideoloader) {
		owner = rollingvideoloader;
	}

	public int compareDates(VideoInfo matchinfo, VideoInfo matchinfo1) {
		Date date = DateUtil.parseDate(matchinfo.datetime);
		Date date1 = DateUtil.parseDate(matchinfo1.datetime);
		// Comparing the second argument to the first reverses the order, so a later datetime sorts
		// earlier.
		return date1.compareTo(date);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareDates((VideoInfo) obj, (VideoInfo) obj1);
	}
}
