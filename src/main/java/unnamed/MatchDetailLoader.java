/*
 * Request task for one match's details. buildRequest asks the native engine for request text for
 * matchId and encodes it. parseResponse decodes the reply, has the engine parse it, and then reads
 * the match info, channels, text live, news and videos for the same matchId into matchDetail.
 * setMatchId must be called before both, because request building and result reading share
 * matchId. Results go into the status and matchDetail fields, and parseResponse always returns
 * null.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.brivovia.bsh.data.CommonMatchDetail;
import com.brivovia.bsh.data.LiveChannelInfo;
import com.brivovia.bsh.data.NewsInfo;
import com.brivovia.bsh.data.TextLiveInfo;
import com.brivovia.bsh.data.VideoInfo;
import com.brivovia.bsh.jni.BshJNIFunc;

public class MatchDetailLoader implements RequestTask {
	int matchId;

	Context context;
	int status;
	CommonMatchDetail matchDetail;

	public MatchDetailLoader(Context context) {
		super();
		this.context = context;
	}

	/**
	 * status is 1000 for null or empty input, 1002 when the engine reports a parse failure, 1003
	 * on success and 1004 when any step throws. matchDetail is cleared first and stays null unless
	 * the engine's parse returns 0.
	 */
	@Override
	public Object parseResponse(byte[] input) {
		matchDetail = null;
		if (input != null && input.length >= 1) {
			try {
				byte[] data = AppUtils.decodeReply(input);
				String reply = new String(data, "utf-8");
				Log.d("bsh", reply);
				BshJNIFunc jniFunc = AppUtils.getEngine(context);
				// A result of 0 means the engine parsed the reply. Any other value leaves the 1002
				// set just below.
				int result = jniFunc.ParseMatchDetailXml(reply);
				status = 1002;
				
				if (result == 0) {
					status = 1003;
					matchDetail = new CommonMatchDetail();
					matchDetail.mMatchInfo = jniFunc.GetSingleCommonMatchInfo(matchId);

					// Each of the four lists may be null. In that case its loop logs nothing and
					// the null is stored as it is in matchDetail.
					LiveChannelInfo[] channelInfoList = jniFunc.GetChannelInfo(matchId);
					if (channelInfoList != null) {
						for (int index = 0; index < channelInfoList.length; index++) {
							LiveChannelInfo channelInfo = new LiveChannelInfo();
							channelInfo = channelInfoList[index];
							Logger.debug("bsh", "channel " + index);
							Logger.debug("bsh", "channel name = "
									+ channelInfo.name);
							Logger.debug("bsh", "partnerid = "
									+ channelInfo.partnerId);
							Logger.debug("bsh", "channelInfoList end");
						}
					}

					TextLiveInfo[] textLiveInfoList = jniFunc
							.GetTextLiveInfo(matchId);
					if (textLiveInfoList != null) {
						for (int index = 0; index < textLiveInfoList.length; index++) {
							TextLiveInfo textLiveInfo = new TextLiveInfo();
							textLiveInfo = textLiveInfoList[index];
							Logger.debug("bsh", "textLive " + index);
							Logger.debug("bsh", "text live name = "
									+ textLiveInfo.name);
							Logger.debug("bsh", "text live url = "
									+ textLiveInfo.url);
							Logger.debug("bsh", "partnerid = "
									+ textLiveInfo.partnerId);
						}
					}

					NewsInfo[] newsInfoList = jniFunc.GetNewsInfo(matchId);
					if (newsInfoList != null) {
						for (int index = 0; index < newsInfoList.length; index++) {
							NewsInfo newsInfo = new NewsInfo();
							newsInfo = newsInfoList[index];
							Logger.debug("bsh", "newsInfo " + index);
							Logger.debug("bsh", "news title = "
									+ newsInfo.title);
							Logger.debug("bsh", "news brief = "
									+ newsInfo.brief);
							Logger.debug("bsh", "news url = " + newsInfo.url);
							Logger.debug("bsh", "news time = "
									+ newsInfo.datetime);
							Logger.debug("bsh", "partnerid = "
									+ newsInfo.partnerId);
						}
					}

					VideoInfo[] videoInfoList = jniFunc.GetVideoInfo(matchId);
					if (videoInfoList != null) {
						for (int index = 0; index < videoInfoList.length; index++) {
							VideoInfo videoInfo = new VideoInfo();
							videoInfo = videoInfoList[index];
							Logger.debug("bsh", "video " + index);
							Logger.debug("bsh", "video name = "
									+ videoInfo.name);
							Logger.debug("bsh", "video description = "
									+ videoInfo.description);
							Logger.debug("bsh", "video url = " + videoInfo.url);
							Logger.debug("bsh", "video time = "
									+ videoInfo.datetime);
							Logger.debug("bsh", "video duration = "
									+ videoInfo.duration);
							Logger.debug("bsh", "partnerid = "
									+ videoInfo.partnerId);
						}
					}

					// The lists are attached only after all four reads, so an exception from any
					// read leaves matchDetail with its match info but without these lists.
					matchDetail.channelList = channelInfoList;
					matchDetail.textLiveList = textLiveInfoList;
					matchDetail.newsList = newsInfoList;
					matchDetail.videoList = videoInfoList;
				}

			} catch (Exception ex) {
				status = 1004;
				ex.printStackTrace();
			}
		} else {
			status = 1000;
		}

		return null;
	}

	@Override
	public String getUrl() {
		return ServerConfig.serverUrl;
	}

	public void setMatchId(int id) {
		this.matchId = id;
	}

	/**
	 * Uses the matchId set through setMatchId. If none was set, the int default 0 is sent.
	 */
	public byte[] buildRequest() {
		BshJNIFunc jniFunc = AppUtils.getEngine(context);
		String request = jniFunc.GetMatchDetailRequestData(matchId);
		Logger.debug("tnet", request);
		// Requests are encoded with encodeRequest and replies decoded with decodeReply. getBytes uses the
		// platform default charset.
		return AppUtils.encodeRequest(request.getBytes());
	}

}
