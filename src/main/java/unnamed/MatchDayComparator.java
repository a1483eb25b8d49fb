/*
 * Orders MatchInfoDay items by their matchDay text parsed to dates, so sorting puts the earliest
 * day first; compare casts both objects to MatchInfoDay.
 */
package unnamed;

import com.brivovia.bsh.data.MatchInfoDay;
import com.brivovia.bsh.match.MatchListActivity;

import java.util.Comparator;
import java.util.Date;

/**
 * 比赛日期比较
 */
public class MatchDayComparator implements Comparator{
	
	final MatchListActivity activity;
	
	public MatchDayComparator(MatchListActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	/**
	 * A negative result means m0 falls before m1, and equal days give zero.
	 */
	public int compareByDay(MatchInfoDay m0, MatchInfoDay m1)
	{
		Date d0 = DateUtil.parseDate(m0.matchDay);
		Date d1 = DateUtil.parseDate(m1.matchDay);
		
		return d0.compareTo(d1);
    }

	@Override
	public int compare(Object day0, Object day1) {
		return compareByDay((MatchInfoDay) day0, (MatchInfoDay) day1);
	}
}
