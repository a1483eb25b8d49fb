package unnamed;

import com.brivovia.bsh.data.TextLiveInfo;
import com.brivovia.bsh.data.TextLiveInfoDay;

import java.util.ArrayList;
import java.util.Date;

/**
 * The text-live days loaded so far, each a TextLiveInfoDay holding that calendar day's entries.
 */
public class LiveDayStore {

	private ArrayList days = new ArrayList();

	/**
	 * Files each entry under the day of its time, keeping the entries' order. A day the entries
	 * hold replaces the stored one, since the latest reply is the one to show.
	 */
	public void addEntries(ArrayList entries) {
		ArrayList fresh = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			TextLiveInfo info = (TextLiveInfo) entries.get(i);
			Date day = DateUtil.parseDate(info.time.substring(0, 10));
			TextLiveInfoDay liveDay = find(fresh, day);
			if (liveDay == null) {
				liveDay = new TextLiveInfoDay();
				liveDay.mDate = day;
				fresh.add(liveDay);
			}
			liveDay.mInfoList.add(info);
		}
		for (int i = 0; i < fresh.size(); i++) {
			TextLiveInfoDay liveDay = (TextLiveInfoDay) fresh.get(i);
			TextLiveInfoDay old = find(days, liveDay.mDate);
			if (old != null) {
				days.remove(old);
			}
			days.add(liveDay);
		}
	}

	/** The loaded day that falls on the same calendar day as date, or null if not loaded. */
	public TextLiveInfoDay findDay(Date date) {
		return find(days, date);
	}

	private static TextLiveInfoDay find(ArrayList list, Date date) {
		for (int i = 0; i < list.size(); i++) {
			TextLiveInfoDay liveDay = (TextLiveInfoDay) list.get(i);
			if (DateUtil.isSameDay(liveDay.mDate, date)) {
				return liveDay;
			}
		}
		return null;
	}
}
