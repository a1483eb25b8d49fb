package com.brivovia.bsh.textlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brivovia.bsh.data.TextLiveInfo;
import com.brivovia.bsh.data.TextLiveInfoDay;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import unnamed.DateUtil;
import unnamed.LiveDayStore;

/** Issue 8: the rules the date moves rest on, grouping entries by day and finding a day. */
public class LiveDayStoreTest {

	static TextLiveInfo entry(String time) {
		TextLiveInfo info = new TextLiveInfo();
		info.time = time;
		return info;
	}

	@Test
	public void groupsEntriesByCalendarDayKeepingOrder() {
		TextLiveInfo a = entry("2012-03-09 00:00:00"), b = entry("2012-03-09 23:59:59"),
				c = entry("2012-03-10 00:00:00"), d = entry("2012-03-12 08:30:00");
		LiveDayStore store = new LiveDayStore();
		store.addEntries(new ArrayList(Arrays.asList(a, b, c, d)));
		TextLiveInfoDay day9 = store.findDay(DateUtil.parseDate("2012-03-09"));
		assertEquals(Arrays.asList(a, b), day9.mInfoList);
		assertEquals(DateUtil.parseDate("2012-03-09"), day9.mDate);
		assertEquals(Arrays.asList(c), store.findDay(DateUtil.parseDate("2012-03-10 12:00:00")).mInfoList);
		assertEquals(Arrays.asList(d), store.findDay(DateUtil.parseDate("2012-03-12 23:59:59")).mInfoList);
		assertNull("a day with no entries is not loaded", store.findDay(DateUtil.parseDate("2012-03-11 08:30:00")));
		assertNull(store.findDay(DateUtil.parseDate("2011-03-09")));
	}

	@Test
	public void laterReplyReplacesItsDaysOnly() {
		LiveDayStore store = new LiveDayStore();
		TextLiveInfo old9 = entry("2012-03-09 10:00:00"), old10 = entry("2012-03-10 10:00:00");
		store.addEntries(new ArrayList(Arrays.asList(old9, old10)));
		TextLiveInfo new10 = entry("2012-03-10 20:00:00"), new11 = entry("2012-03-11 09:00:00");
		store.addEntries(new ArrayList(Arrays.asList(new10, new11)));
		assertEquals(Arrays.asList(old9), store.findDay(DateUtil.parseDate("2012-03-09")).mInfoList);
		assertEquals(Arrays.asList(new10), store.findDay(DateUtil.parseDate("2012-03-10")).mInfoList);
		assertSame(new11, store.findDay(DateUtil.parseDate("2012-03-11")).mInfoList.get(0));
	}
}
