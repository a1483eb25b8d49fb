/*
 * Orders NewsInfo newest first: both datetime strings are parsed with DateUtil.parseDate, and the
 * second date is compared against the first, which reverses the natural order.
 */
package unnamed;

import com.brivovia.bsh.data.NewsInfo;

import java.util.Comparator;
import java.util.Date;

class NewsDateComparator implements Comparator {
	final RollingNewsLoader owner;

	NewsDateComparator(RollingNewsLoader loader) {
		owner = loader;
	}

	public int compareDates(NewsInfo first, NewsInfo second) {
		Date date = DateUtil.parseDate(first.datetime);
		Date date1 = DateUtil.parseDate(second.datetime);
		return date1.compareTo(date);
	}

	@Override
	public int compare(Object first, Object second) {
		return compareDates((NewsInfo) first, (NewsInfo) second);
	}
}
