/*
 * Handles WebView downloads by handing the URL and MIME type to another app through an ACTION_VIEW
 * intent started as a new task.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.brivovia.bsh.web.WebActivity;

public class WebDownloadListener implements DownloadListener {

	final WebActivity activity;

	public WebDownloadListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Logger.debug("tweb", "onDownloadStart");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), mimetype);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws when no app can handle the type; the exception is only printed, so
		// the download simply does not start.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
