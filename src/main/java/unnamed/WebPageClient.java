/*
 * Tracks WebView loads for WebActivity: a page start records currentUrl, blocks network images and
 * spins the refresh icon, and a page finish hides the progress bar, lifts the block and stops the
 * icon. Errors store the failing URL and open a retry dialog, and SSL errors cancel the load.
 * Links containing .mp4, .3gp or .flv go to an external player instead of the WebView.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovia.bsh.web.WebActivity;

public class WebPageClient extends WebViewClient {

	final WebActivity activity;

	public WebPageClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		Logger.debug("tweb", "onLoadResource: " + url);
		// The first resource whose URL differs from the page URL hides the progress bar. Clearing
		// progressShown makes this run at most once until it is set again.
		if (activity.progressShown && !activity.currentUrl.equalsIgnoreCase(url)) {
			activity.progressBar.setVisibility(View.GONE);
			activity.progressShown = false;
		}
	}

	// 每当页面加载完毕时 //
	public void onPageFinished(WebView view, String url) {
		Logger.debug("tweb", "onPageFinished: " + url);
		activity.progressBar.setVisibility(View.GONE);
		activity.webView.getSettings().setBlockNetworkImage(false);
		activity.refreshImage.clearAnimation();
	}

	// 每当页面开始加载时 //
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("tweb", "onPageStarted: " + url);
		// Network images stay blocked from here until onPageFinished lifts the block.
		activity.webView.getSettings().setBlockNetworkImage(true);
		activity.currentUrl = url;
		activity.refreshImage.startAnimation(activity.refreshAnimation);
	}

	@Override
	public void onReceivedError(WebView view, int errCode, String description,
			String failingUrl) {
		Logger.debug("tweb", "onReceivedError errcode: " + errCode
				+ " description: " + description + " failingUrl: " + failingUrl);
		// The failing URL becomes retryUrl so that retry reloads that page. Every error shows a new
		// dialog.
		activity.retryUrl = failingUrl;
		NetErrorDialog.showNetError(activity, new WebErrorCallback(activity));
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling makes the WebView abort the load on any certificate error instead of
		// continuing.
		handler.cancel();
	}

	/**
	 * * 传进去的URL将覆盖在webview中打开 *
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Matching is a case-insensitive substring test anywhere in the URL, so a query containing
		// .mp4 also matches. The checks run in the order mp4, 3gp, flv, and the first match wins.
		if (url.toLowerCase().contains(".mp4")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(url);
			i.setDataAndType(u, "video/mp4");
			i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				view.getContext().startActivity(i);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// Returning true even when no app takes the video means the WebView does not load
				// the link either.
				return true;
			}
		}
		if (url.toLowerCase().contains(".3gp")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(url);
			i.setDataAndType(u, "video/3gpp");
			i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				view.getContext().startActivity(i);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		}
		if (url.toLowerCase().contains(".flv")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(url);
			i.setDataAndType(u, "video/x-flv");
			i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				view.getContext().startActivity(i);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		}
		// Any other URL loads in this same WebView, and returning true tells it the URL was
		// handled here.
		view.loadUrl(url);
		return true;
	}
}
