/*
 * Request that submits user feedback: builds the request body from the feedback fields through the
 * engine and encodes it. On reply it stores an outcome in resultCode instead of returning one.
 */
package unnamed;

import android.content.Context;

import com.brivovia.bsh.data.FeedbackInfo;

public class FeedbackSubmitTask implements RequestTask {

	public FeedbackSubmitTask(Context context, FeedbackInfo info) {
		this.context = context;
		this.feedbackInfo = info;
	}

	@Override
	public String getUrl() {
		return ServerConfig.serverUrl;
	}

	public byte[] buildRequestData() {
		String request = AppUtils.getEngine(context).GetFeebackRequestData(
				feedbackInfo.mContent, feedbackInfo.mPhone,
				feedbackInfo.mEmail, feedbackInfo.mQQ);
		return AppUtils.encodeRequest(request.getBytes());
	}

	FeedbackInfo feedbackInfo;
	int resultCode;

	@Override
	public Object parseResponse(byte[] response) {

		// A null or empty reply yields 1000.
		if (response == null || response.length < 1) {
			resultCode = 1000;
		} else {
			try {
				String responseText = new String(AppUtils.decodeReply(response),
						"utf-8");
				int errorCode = AppUtils.getEngine(context).GetFeedbackResult(
						responseText);
				// Any nonzero error code from the engine leaves 1006, and only 0 yields 1005; a
				// failure while decoding or parsing also yields 1006.
				resultCode = 1006;
				if (errorCode == 0) {
					resultCode = 1005;
				}
			} catch (Exception e) {
				resultCode = 1006;
				e.printStackTrace();
			}
		}
		// The outcome travels in resultCode; the return value is always null.
		return null;
	}

	Context context;
}
