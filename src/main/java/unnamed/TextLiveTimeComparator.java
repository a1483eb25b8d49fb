/*
 * Orders TextLiveInfo oldest first: each time string is parsed with DateUtil.parseDate, and the
 * first date is compared against the second, in natural Date order.
 */
package unnamed;

import com.brivovia.bsh.data.TextLiveInfo;

import java.util.Comparator;
import java.util.Date;

class TextLiveTimeComparator implements Comparator {
	final TextLiveLoader owner;

	TextLiveTimeComparator(TextLiveLoader loader) {
		owner = loader;
	}

	public int compareTimes(TextLiveInfo first, TextLiveInfo second) {
		Date date = DateUtil.parseDate(first.time);
		Date date1 = DateUtil.parseDate(second.time);
		return date.compareTo(date1);
	}

	@Override
	public int compare(Object first, Object second) {
		return compareTimes((TextLiveInfo) first, (TextLiveInfo) second);
	}
}
