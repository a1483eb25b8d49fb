/*
 * Request task for one page of rolling news. setQuery stores page, pageSize and lastId, and
 * buildRequest passes them to the native engine and encodes the resulting text. parseResponse
 * decodes the reply, has the engine parse it into NewsInfo items, and keeps them newest first in
 * newsList. resultCode is 1000 for empty input, 1009 with items, and 1010 on an exception.
 */
package unnamed;

import android.content.Context;

import com.brivovia.bsh.data.NewsInfo;
import com.brivovia.bsh.jni.BshJNIFunc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fetches pages of rolling news. page is sent in the request and also chooses the result code
 * for an empty reply.
 */
public class RollingNewsLoader implements RequestTask {

	Context context;
	public int resultCode;

	public String serverTime;
	int page;
	int pageSize;
	int lastId;
	public ArrayList newsList;

	public RollingNewsLoader(Context context) {
		super();
		this.context = context;
	}

	@Override
	public Object parseResponse(byte[] input) {
		newsList = null;

		if (input != null && input.length >= 1) {
			try {
				byte[] data = AppUtils.decodeReply(input);
				String strOrg = new String(data, "utf-8");
				Logger.debug("bsh", strOrg);
				BshJNIFunc jniFunc = AppUtils.getEngine(context);
				NewsInfo[] newsInfo = jniFunc.ParseRollingNewsXml(strOrg);

				if (newsInfo != null && newsInfo.length > 0) {
					resultCode = 1009;
					serverTime = jniFunc.GetServerTime();
					Logger.debug("bsh", serverTime);
					// pageSize is only the initial capacity, so a reply with more items than that
					// still keeps them all.
					for (int n = 0; n < newsInfo.length; n++) {
						if (newsList == null)
							newsList = new ArrayList(pageSize);

						newsList.add(newsInfo[n]);
					}

					// The sort runs through NewsDateComparator. Any exception it raises lands in
					// the catch below, which sets 1010 while newsList still holds the unsorted
					// items.
					Collections.sort(newsList, new NewsDateComparator(this));

				} else {
					// An empty first page (page 0) gives 1010, and an empty later page gives
					// 1013. newsList stays null in both cases.
					if (0 == page)
						resultCode = 1010;
					else
						resultCode = 1013;
				}

			} catch (Exception ex) {
				resultCode = 1010;
				ex.printStackTrace();
			}
		} else {
			resultCode = 1000;
		}
		return null;
	}

	@Override
	public String getUrl() {
		return ServerConfig.serverUrl;
	}

	public void setQuery(int page, int pageSize, int lastId) {
		this.page = page;
		this.pageSize = pageSize;
		this.lastId = lastId;
	}

	public byte[] buildRequest() {
		BshJNIFunc jniFunc = AppUtils.getEngine(context);
		String str = jniFunc.GetRollingNewsInfoRequestData(page, pageSize,
				lastId);
		Logger.debug("bsh", str);
		return AppUtils.encodeRequest(str.getBytes());
	}

	public ArrayList getNewsList() {
		return newsList;
	}

}
