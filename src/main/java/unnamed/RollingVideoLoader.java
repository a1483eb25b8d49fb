package unnamed;

import android.content.Context;

import com.brivovia.bsh.data.VideoInfo;
import com.brivovia.bsh.jni.BshJNIFunc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fetches pages of videos for a category and channel. As with rolling news, startId also chooses
 * the result code for an empty reply.
 */
public class RollingVideoLoader implements RequestTask {

	Context context;
	public int resultCode;

	public String serverTime;
	int startId;
	int pageSize;
	int timeRange;
	public int categoryId;
	public int channelId;
	public ArrayList videoList;

	public RollingVideoLoader(Context context) {
		super();
		this.context = context;
	}

	@Override
	public Object parseResponse(byte[] input) {
		videoList = null;

		if (input != null && input.length >= 1) {
			try {
				byte[] data = AppUtils.xorBytes(input);
				String strOrg = new String(data, "utf-8");
				Logger.debug("bsh", strOrg);
				BshJNIFunc jniFunc = AppUtils.getEngine(context);
				VideoInfo[] videoInfo = jniFunc.ParseRollingVideoXml(strOrg);

				// resultCode is 1014 with items. An empty reply gives 1015 for startId 0 and 1016
				// for a later page.
				if (videoInfo != null && videoInfo.length > 0) {
					resultCode = 1014;
					serverTime = jniFunc.GetServerTime();
					Logger.debug("bsh", serverTime);
					for (int n = 0; n < videoInfo.length; n++) {
						if (videoList == null)
							videoList = new ArrayList(pageSize);

						videoList.add(videoInfo[n]);
					}

					// Sorted newest first; see VideoDateComparator.
					Collections.sort(videoList, new VideoDateComparator(this));
				} else {
					if (0 == startId)
						resultCode = 1015;
					else
						//load more
						resultCode = 1016;
				}

			} catch (Exception ex) {
				// Exceptions give 1015, the same code as an empty first page.
				resultCode = 1015;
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
	 * The fields are passed to the request in this same parameter order.
	 */
	public void setQuery(int categoryId,int channelId,int startId, int pageSize, int timeRange) {
		this.startId = startId;
		this.pageSize = pageSize;
		this.timeRange = timeRange;
		this.categoryId = categoryId;
		this.channelId = channelId;
	}

	public byte[] buildRequest() {
		BshJNIFunc jniFunc = AppUtils.getEngine(context);
		String str = jniFunc.GetRollingVideoInfoRequestData(categoryId,channelId,startId,
				pageSize, timeRange);
		Logger.debug("bsh", str);
		return AppUtils.xorBytes2(str.getBytes());
	}

	public ArrayList getVideoList() {
		return videoList;
	}

}
