package unnamed;

import com.brivovia.bsh.data.TextLiveInfo;

import java.util.Comparator;

/**
 * Orders TextLiveInfo items by time, earliest first. owner is not read here.
 */
class TextLiveTimeComparator implements Comparator {
	final TextLiveLoader owner;

	TextLiveTimeComparator(TextLiveLoader textliveloader) {
		owner = textliveloader;
	}

	public int compareTimes(
			com.brivovia.bsh.data.TextLiveInfo textliveinfo,
			com.brivovia.bsh.data.TextLiveInfo textliveinfo1) {
		java.util.Date date = DateUtil.parseDate(textliveinfo.time);
		java.util.Date date1 = DateUtil.parseDate(textliveinfo1.time);
		// Negative when the first entry is earlier, giving ascending order.
		return date.compareTo(date1);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareTimes((com.brivovia.bsh.data.TextLiveInfo) obj,
				(com.brivovia.bsh.data.TextLiveInfo) obj1);
	}
}
