/*
 * Sorts MatchInfoDay objects by their matchDay text parsed as a date, earliest first, for use with
 * Collections-style sorting of the loaded days.
 */
package unnamed;

import com.brivovia.bsh.data.MatchInfoDay;

import java.util.Comparator;
import java.util.Date;

class LoadedDayComparator implements Comparator {
	final MatchInfoLoader owner;

	LoadedDayComparator(MatchInfoLoader loader) {
		owner = loader;
	}

	public int compareMatchDays(MatchInfoDay day, MatchInfoDay otherDay) {
		Date date = DateUtil.parseDate(day.matchDay);
		Date otherDate = DateUtil.parseDate(otherDay.matchDay);
		// Negative when day falls before otherDay; any time of day in the text also counts.
		return date.compareTo(otherDate);
	}

	@Override
	public int compare(Object day, Object otherDay) {
		return compareMatchDays((MatchInfoDay) day, (MatchInfoDay) otherDay);
	}
}
