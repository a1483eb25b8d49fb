package unnamed;

import com.brivovia.bsh.data.MatchInfoDay;

import java.util.Comparator;

/**
 * Orders MatchInfoDay items by matchDay through DateUtil.parseDate, earliest first. owner is not
 * read here.
 */
class MatchDayComparator2 implements Comparator {
	final MatchInfoLoader owner;

	MatchDayComparator2(MatchInfoLoader matchinfoloader) {
		owner = matchinfoloader;
	}

	public int compareMatchDays(
			com.brivovia.bsh.data.MatchInfoDay matchinfoday,
			com.brivovia.bsh.data.MatchInfoDay matchinfoday1) {
		java.util.Date date = DateUtil.parseDate(matchinfoday.matchDay);
		java.util.Date date1 = DateUtil.parseDate(matchinfoday1.matchDay);
		// Negative when the first day is earlier, giving ascending order.
		return date.compareTo(date1);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareMatchDays((com.brivovia.bsh.data.MatchInfoDay) obj,
				(com.brivovia.bsh.data.MatchInfoDay) obj1);
	}
}
