/*
 * Request task for the text live entries of one day. setDate formats a Date as yyyy-MM-dd for
 * buildRequest. parseResponse decodes the reply, parses it into TextLiveInfo items, and keeps them
 * oldest first in liveList. resultCode is 1000 for empty input, 1011 with items, 1013 for none and
 * 1012 on an exception.
 */
package unnamed;

import android.content.Context;

import com.brivovia.bsh.data.TextLiveInfo;
import com.brivovia.bsh.jni.BshJNIFunc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class TextLiveLoader implements RequestTask {

	Context context;
	public int resultCode;
	public String serverTime;
	String date;
	public ArrayList liveList;

	public TextLiveLoader(Context context) {
		super();
		this.context = context;
	}

	@Override
	public Object parseResponse(byte[] input) {
		liveList = null;
		if (input != null && input.length >= 1) {
			try {
				byte[] data = AppUtils.decodeReply(input);
				String strOrg = new String(data, "utf-8");
				Logger.debug("bsh", strOrg);
				BshJNIFunc jniFunc = AppUtils.getEngine(context);
				TextLiveInfo[] infos = jniFunc.ParseTextLiveXml(strOrg);

				if (infos != null && infos.length > 0) {
					resultCode = 1011;
					serverTime = jniFunc.GetServerTime();
					Logger.debug("bsh", serverTime);
					for (int n = 0; n < infos.length; n++) {
						// 60 is only the initial capacity, so longer replies are kept whole.
						if (liveList == null)
							liveList = new ArrayList(60);

						liveList.add(infos[n]);
					}

					Collections.sort(liveList, new TextLiveTimeComparator(this));

				} else {
					resultCode = 1013;
				}

			}

			catch (Exception ex) {
				resultCode = 1012;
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

	/**
	 * A null date is ignored, which leaves the earlier date, or null if none was ever set, for the
	 * next request.
	 */
	public void setDate(Date date) {
		if (null != date) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			this.date = format.format(date.getTime());
		}
	}

	public byte[] buildRequest() {
		BshJNIFunc jniFunc = AppUtils.getEngine(context);
		String str = jniFunc.GetTextLiveInfoRequestData(date);
		Logger.debug("bsh", str);
		return AppUtils.encodeRequest(str.getBytes());
	}

}
