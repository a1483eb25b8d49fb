/*
 * Request that asks the server for update information. It builds the request through the engine;
 * on reply it stores the parsed UpdateInfo in updateInfo and an outcome in resultCode, and returns
 * null.
 */
package unnamed;

import android.content.Context;

import com.brivovia.bsh.data.UpdateInfo;

public class UpdateCheckTask implements RequestTask {

	public UpdateCheckTask(Context context) {
		this.context = context;
	}

	@Override
	public String getUrl() {
		return ServerConfig.serverUrl;
	}

	public byte[] buildRequestData() {
		String request = AppUtils.getEngine(context).GetUpdateRequestData();
		return AppUtils.encodeRequest(request.getBytes());
	}

	UpdateInfo updateInfo;
	int resultCode;

	@Override
	public Object parseResponse(byte[] response) {

		// A null or empty reply yields 1000 and leaves updateInfo unset; 1007 follows a successful
		// parse, and 1008 follows any exception.
		if (response == null || response.length < 1) {
			resultCode = 1000;
		} else {
			try {
				String responseText = new String(AppUtils.decodeReply(response),
						"utf-8");
				updateInfo = AppUtils.getEngine(context).GetUpdateInfo(
						responseText);
				resultCode = 1007;
			} catch (Exception e) {
				resultCode = 1008;
				e.printStackTrace();
			}
		}
		return null;
	}

	Context context;
}
