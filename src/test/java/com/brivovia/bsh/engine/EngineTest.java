/*
 * Drives the app's DataManager and engine against the test server and checks what the loaders
 * report. It covers ordered match days with their matches and headlines, error codes for rejected
 * and unreachable replies, cached days surviving a new engine until migration, separate handlers
 * per fetch on one DataManager, and update-reply parsing. Each fetch is started with a main-looper
 * handler, and the test waits by idling the looper until a message code arrives.
 */
package com.brivovia.bsh.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivovia.bsh.TestSupport;
import com.brivovia.bsh.data.CachedInfoDay;
import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.data.HeadLineInfo;
import com.brivovia.bsh.data.LiveChannelInfo;
import com.brivovia.bsh.data.MatchInfoDay;
import com.brivovia.bsh.jni.BshJNIFunc;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.ServerConfig;

/** Issue 3, part 4: the engine and the stand-in server, through the app's DataManager and loaders. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Message codes from run's handler; run clears it first, so only the current request's code is
	 * seen.
	 */
	final List<Integer> codes = new ArrayList<Integer>();

	/** Starts one DataManager request with a main-looper handler, as the screens do; returns its message code. */
	int run(Consumer<Handler> start) {
		codes.clear();
		start.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				codes.add(m.what);
			}
		});
		TestSupport.waitUntil(() -> !codes.isEmpty(), "the loader's message");
		// Only the first code counts; any later message would stay in the list until the next run.
		return codes.get(0);
	}

	static String day(int offset) {
		// Days relative to today in ISO form: day(0) is today and day(-1) yesterday.
		return LocalDate.now().plusDays(offset).toString();
	}

	/** Loads match info for (date, direction); returns day -> match ids of the reply, in reply order. */
	TreeMap<String, List<Integer>> matchInfo(String date, int direction, int code) {
		DataManager dm = new DataManager();
		assertEquals(code, run(h -> dm.fetchMatchInfo(app, date, direction, h)));
		TreeMap<String, List<Integer>> got = new TreeMap<String, List<Integer>>();
		// When the manager holds no days, as in the error cases below, the map stays empty.
		if (dm.getMatchDays() == null)
			return got;
		// Days and grouped matches are parallel lists: index k of each belongs to the same day.
		assertEquals(dm.getMatchDays().size(), dm.getGroupedMatches().size());
		for (int k = 0; k < dm.getMatchDays().size(); k++) {
			String d = ((MatchInfoDay) dm.getMatchDays().get(k)).matchDay;
			assertTrue("days ascending", got.isEmpty() || got.lastKey().compareTo(d) < 0);
			List<?> ms = (List<?>) dm.getGroupedMatches().get(k);
			assertTrue("a day has matches", ms.size() > 0);
			List<Integer> ids = new ArrayList<Integer>();
			String last = "";
			for (Object o : ms) {
				CommonMatchInfo m = (CommonMatchInfo) o;
				// Each match's dateTime must begin with its day and a space, and must not go
				// backwards within the day when compared as strings.
				assertTrue(m.dateTime + " in time order on " + d, m.dateTime.startsWith(d + " ") && m.dateTime.compareTo(last) >= 0);
				last = m.dateTime;
				ids.add(m.matchId);
			}
			got.put(d, ids);
		}
		return got;
	}

	@After
	public void restoreServerUrl() throws Exception {
		// Some tests repoint ServerConfig.serverUrl; startServer sets it back to the running
		// server after every test.
		TestSupport.startServer();
	}

	@Test
	public void matchInfoGivesOrderedDaysMatchesAndHeadlines() throws Exception {
		TestSupport.startServer();
		// No date with direction 1 yields four days, yesterday through two days ahead, and
		// yesterday's ids come in kick-off order, not id order.
		TreeMap<String, List<Integer>> days = matchInfo(null, 1, 1001);
		assertEquals(Arrays.asList(day(-1), day(0), day(1), day(2)), new ArrayList<String>(days.keySet()));
		assertEquals(Arrays.asList(1503, 1501, 1504, 1502), days.get(day(-1)));
		// The match at index 1 of yesterday is read straight from the engine rather than through
		// the DataManager.
		BshJNIFunc engine = AppUtils.getEngine(app);
		// what the list rows show: a finished match with its result and channels, Chinese intact
		CommonMatchInfo m = engine.GetCommonMatchInfo(day(-1))[1];
		assertEquals("广州恒大 山东鲁能 3:0 中超 3 7", m.homeSide + " " + m.guestSide + " " + m.result + " "
				+ m.leagueName + " " + m.status + " " + m.importance);
		LiveChannelInfo[] ch = engine.GetChannelInfo(1501);
		assertEquals("CCTV-5 广东体育", ch[0].name + " " + ch[1].name);
		HeadLineInfo[] heads = engine.GetHeadLineInfo();
		assertEquals(4, heads.length);
		assertEquals("恒大3:0鲁能继续领跑", heads[0].title);
		assertEquals("2 06:02", heads[1].type + " " + heads[1].duration);
		assertTrue(engine.GetServerTime().startsWith(day(0) + " "));
	}

	@Test
	public void rejectedAndMissingRepliesGiveTheLoadersErrorCodes() throws Exception {
		// A URL whose reply the engine rejects gives 1002 for both match info and match detail,
		// and the detail stays null.
		ServerConfig.serverUrl = TestSupport.badUrl();
		assertTrue(matchInfo(null, 1, 1002).isEmpty());
		DataManager dm = new DataManager();
		assertEquals(1002, run(h -> dm.fetchMatchDetail(app, 1501, h)));
		assertNull(dm.getMatchDetail());
		// Binding port 0 gets a free port, which is closed before use, so the request finds
		// nothing listening and the loaders report 1000.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ServerConfig.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/APP_ISF/ISFServlet";
		closed.close();
		assertTrue(matchInfo(null, 1, 1000).isEmpty());
		assertEquals(1000, run(h -> dm.fetchMatchDetail(app, 1501, h)));
	}

	@Test
	public void cachedDaysSurviveANewEngineUntilMigrationDeletesThem() throws Exception {
		TestSupport.startServer();
		TreeMap<String, List<Integer>> stored = matchInfo(null, 1, 1001);
		// A second load with direction -1 from day(-2) adds its days to the ones already stored.
		stored.putAll(matchInfo(day(-2), -1, 1001));
		// a new process: a new engine on the same file, as AppUtils creates it
		BshJNIFunc engine = new BshJNIFunc();
		// A second engine on the same database path must list exactly the stored days, each with
		// the same match ids in the same order.
		engine.CreateBshEngine(AppUtils.getDbPath(app), 30);
		List<String> cached = new ArrayList<String>();
		for (CachedInfoDay c : engine.GetCachedInfoDays()) {
			cached.add(c.cachedDay);
			List<Integer> ids = new ArrayList<Integer>();
			for (CommonMatchInfo m : engine.GetCommonMatchInfo(c.cachedDay))
				ids.add(m.matchId);
			assertEquals(stored.get(c.cachedDay), ids);
		}
		assertEquals(new ArrayList<String>(stored.keySet()), cached);
		assertEquals("恒大3:0鲁能继续领跑", engine.GetHeadLineInfo()[0].title);
		// migrateDatabase returns true, and afterwards a fresh engine finds no cached days.
		assertTrue(AppUtils.migrateDatabase(app));
		engine = new BshJNIFunc();
		engine.CreateBshEngine(AppUtils.getDbPath(app), 30);
		assertEquals(0, engine.GetCachedInfoDays().length);
	}

	/** One DataManager: each fetch answers its own handler, and is read by its own loader. */
	@Test
	public void eachFetchOfOneDataManagerAnswersItsOwnHandlerFromItsOwnLoader() throws Exception {
		TestSupport.startServer();
		DataManager dm = new DataManager();
		List<Integer> update = new ArrayList<Integer>(), news = new ArrayList<Integer>();
		// the update check waits a second before it asks: the news fetch starts meanwhile
		dm.fetchUpdateInfo(app, into(update));
		dm.fetchMatchInfo(app, null, 1, into(news));
		TestSupport.waitUntil(() -> update.size() + news.size() == 2, "both replies");
		// Each handler receives one code, and the news handler gets 1001 even though the update
		// fetch started first.
		assertEquals(Arrays.asList(1001), news);
		assertEquals(1, update.size());
		// A later video fetch on the same manager reports 1014 and fills its video list.
		assertEquals(1014, run(h -> dm.fetchVideos(app, h, -1, -1, 0, 30, 0)));
		assertTrue(dm.getVideoList().size() > 0);
	}

	static Handler into(List<Integer> codes) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				codes.add(m.what);
			}
		};
	}

	/** An update reply without <update> means no update (null); one the engine rejects throws. */
	@Test
	public void updateReplyWithoutUpdateIsNullAndARejectedOneThrows() {
		BshJNIFunc engine = AppUtils.getEngine(app);
		assertNull(engine.GetUpdateInfo("<reply kind=\"update\"/>"));
		// An error element and an update element the engine rejects must both throw
		// IllegalArgumentException; fail is reached only if no exception comes.
		for (String bad : new String[] { "<error code=\"404\"/>", "<reply kind=\"update\"><update mandatory=\"1\"/></reply>" }) {
			try {
				engine.GetUpdateInfo(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
