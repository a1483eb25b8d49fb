package unnamed;

import com.brivovia.bsh.web.WebActivity;

public class WebErrorCallback implements NetErrorListener {

	final WebActivity activity;

	WebErrorCallback(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// Reloads homeUrl, which onReceivedError sets to the failing URL.
		activity.webView.loadUrl(activity.homeUrl);
	}

	@Override
	public void onGoBack() {
		activity.finish();
	}
}
