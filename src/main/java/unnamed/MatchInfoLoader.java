/*
 * Request task for the match list of a date and match type. buildRequest sends date and type
 * through the native engine. parseResponse fills matchDays, sorted with LoadedDayComparator, and
 * groupedMatches, which holds one list of matches per day that has any. resultCode is 1000 for
 * empty input, 1001 on success, and 1002 for a parse failure or an exception. setDate also clears
 * both lists.
 */
package unnamed;

import android.content.Context;

import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.data.MatchInfoDay;
import com.brivovia.bsh.jni.BshJNIFunc;

import java.util.ArrayList;
import java.util.Collections;

public class MatchInfoLoader implements RequestTask {
	Context context;
	public int resultCode;
	public ArrayList matchDays;
	public ArrayList groupedMatches;
	public String serverTime;
	int type;
	String date;

	public MatchInfoLoader(Context context) {
		super();
		this.context = context;
	}

	@Override
	public Object parseResponse(byte[] input) {
		groupedMatches=null;
		matchDays = null;

		if (input != null && input.length >= 1) {
			try {
				byte[] data = AppUtils.decodeReply(input);
				String reply = new String(data, "utf-8");
				Logger.debug("bsh", reply);
				BshJNIFunc jniFunc = AppUtils.getEngine(context);
				int result = jniFunc.ParseMatchInfoXml(reply);

				resultCode = 1002;

				if (result == 0) {
					resultCode = 1001;
					serverTime = jniFunc.GetServerTime();
					Logger.debug("bsh", serverTime);
					MatchInfoDay[] matchInfoDayList = jniFunc
							.GetMatchInfoDays();
					Logger.debug("bsh", "MatchInfoDays"
							+ matchInfoDayList.length);
					// A null day array throws at the length log above and ends as 1002. An empty
					// array leaves both lists null while resultCode stays 1001.
					if (matchInfoDayList.length > 0) {

						matchDays = new ArrayList();
						for (int index = 0; index < matchInfoDayList.length; index++) {
							matchDays.add(matchInfoDayList[index]);
						}

						LoadedDayComparator comparator = new LoadedDayComparator(this);
						Collections.sort(matchDays, comparator);

						groupedMatches = new ArrayList(4);

						// Groups follow the sorted day order, and days with no matches add no
						// group. For example, three days with the middle one empty give two
						// groups, so an index into groupedMatches need not match matchDays.
						for (int index = 0; index < matchInfoDayList.length; index++) {
							MatchInfoDay matchDay = (MatchInfoDay) matchDays
									.get(index);

							CommonMatchInfo[] matchInfoList = jniFunc
									.GetCommonMatchInfo(matchDay.matchDay);
							if (matchInfoList != null
									&& matchInfoList.length > 0) {
								ArrayList tempArray = new ArrayList();
								for (int n = 0; n < matchInfoList.length; n++) {

									tempArray.add(matchInfoList[n]);
								}
								groupedMatches.add(tempArray);
							}
						}
					}
				}else{
					resultCode = 1002;
				}

			} catch (Exception ex) {
				resultCode = 1002;
				ex.printStackTrace();
			}
		} else {
			resultCode = 1000;
		}
		return null;
	}

	/**
	 * type and date are used by the next buildRequest; date stays null until setDate is called.
	 */
	public void setType(int matchType) {
		type = matchType;
	}

	public void setDate(String matchDay) {
		date = matchDay;
		groupedMatches = null;
		matchDays =null ;
	}

	@Override
	public String getUrl() {
		return ServerConfig.serverUrl;
	}

	public byte[] buildRequest() {
		BshJNIFunc jniFunc = AppUtils.getEngine(context);
		Logger.debug("bsh", "GetMatchInfoRequestData 1");
		String request = jniFunc.GetMatchInfoRequestData(date, type);
		Logger.debug("bsh", "GetMatchInfoRequestData 2");
		Logger.debug("bsh", request);

		return AppUtils.encodeRequest(request.getBytes());
	}

}
