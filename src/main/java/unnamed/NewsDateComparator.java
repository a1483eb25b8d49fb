package unnamed;

import com.brivovia.bsh.data.NewsInfo;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders NewsInfo items by datetime, newest first. owner is not read here.
 */
class NewsDateComparator implements Comparator {
	final RollingNewsLoader owner;

	NewsDateComparator(RollingNewsLoader rollingnewsloader) {
		owner = rollingnewsloader;
	}

	public int compareDates(NewsInfo matchinfo, NewsInfo matchinfo1) {
		Date date = DateUtil.parseDate(matchinfo.datetime);
		Date date1 = DateUtil.parseDate(matchinfo1.datetime);
		// Comparing the second argument to the first reverses the order, so a later datetime sorts
		// earlier.
		return date1.compareTo(date);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareDates((NewsInfo) obj, (NewsInfo) obj1);
	}
}
