package unnamed;

import com.brivovia.bsh.web.WebActivity;

public class WebErrorCallback implements NetErrorListener {

	final WebActivity activity;

	WebErrorCallback(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		// Reloads retryUrl, which onReceivedError sets to the failing URL.
		activity.webView.loadUrl(activity.retryUrl);
	}

	@Override
	public void onGoBack() {
		activity.finish();
	}
}
