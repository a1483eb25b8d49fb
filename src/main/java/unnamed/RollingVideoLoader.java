/*
 * Request task for one page of videos. setQuery stores the category, subcategory and paging
 * values, and buildRequest passes all five to the native engine in the order categoryId,
 * subCategory, page, pageSize, lastId. parseResponse decodes the reply, parses it into VideoInfo
 * items, and keeps them newest first in videoList. resultCode is 1000 for empty input and 1015 on
 * an exception, the same code as an empty first page.
 */
package unnamed;

import android.content.Context;

import com.brivovia.bsh.data.VideoInfo;
import com.brivovia.bsh.jni.BshJNIFunc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fetches pages of videos for a category and subcategory. As with rolling news, page also chooses
 * the result code for an empty reply.
 */
public class RollingVideoLoader implements RequestTask {

	Context context;
	public int resultCode;

	public String serverTime;
	int page;
	int pageSize;
	int lastId;
	public int categoryId;
	public int subCategory;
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
				byte[] data = AppUtils.decodeReply(input);
				String strOrg = new String(data, "utf-8");
				Logger.debug("bsh", strOrg);
				BshJNIFunc jniFunc = AppUtils.getEngine(context);
				VideoInfo[] videoInfo = jniFunc.ParseRollingVideoXml(strOrg);

				// resultCode is 1014 with items. An empty reply gives 1015 for page 0 and 1016
				// for a later page.
				if (videoInfo != null && videoInfo.length > 0) {
					resultCode = 1014;
					serverTime = jniFunc.GetServerTime();
					Logger.debug("bsh", serverTime);
					// pageSize sets only the starting capacity; any items beyond that are still
					// all kept.
					for (int n = 0; n < videoInfo.length; n++) {
						if (videoList == null)
							videoList = new ArrayList(pageSize);

						videoList.add(videoInfo[n]);
					}

					// An exception from VideoDateComparator reaches the catch, which sets 1015
					// while videoList keeps the unsorted items.
					Collections.sort(videoList, new VideoDateComparator(this));
				} else {
					if (0 == page)
						resultCode = 1015;
					else
						//load more
						resultCode = 1016;
				}

			} catch (Exception ex) {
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
	 * The parameter order differs from RollingNewsLoader.setQuery: category and subcategory come
	 * before the paging values.
	 */
	public void setQuery(int categoryId,int subCategory,int page, int pageSize, int lastId) {
		this.page = page;
		this.pageSize = pageSize;
		this.lastId = lastId;
		this.categoryId = categoryId;
		this.subCategory = subCategory;
	}

	public byte[] buildRequest() {
		BshJNIFunc jniFunc = AppUtils.getEngine(context);
		String str = jniFunc.GetRollingVideoInfoRequestData(categoryId,subCategory,page,
				pageSize, lastId);
		Logger.debug("bsh", str);
		return AppUtils.encodeRequest(str.getBytes());
	}

	public ArrayList getVideoList() {
		return videoList;
	}

}
