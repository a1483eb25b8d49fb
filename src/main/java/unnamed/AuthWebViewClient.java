/*
 * Drives the authorization dialog's WebView. Each page start shows the dialog's progress dialog,
 * and each finished page hides it and reveals the page. A URL that begins with the endpoints'
 * redirect URL is parsed into a result for the listener, and the dialog then closes. Other
 * navigations open in the system browser. Load errors go to the listener's onWebError and close
 * the dialog.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovia.bsh.R;

class AuthWebViewClient extends WebViewClient {
    final AuthDialog dialog;

    AuthWebViewClient(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("Weibo-WebView", "onPageFinished URL: " + url);
        super.onPageFinished(view, url);
        // This runs after every finished page, so the backgrounds and visibility are set again
        // each time. The WebView starts out invisible and stays hidden until a load completes.
        dialog.progressDialog.dismiss();
        dialog.rootLayout.setBackgroundColor(Color.TRANSPARENT);
        dialog.webContainer.setBackgroundResource(R.drawable.weibo_dialog_bg);
        dialog.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("Weibo-WebView", "onPageStarted URL: " + url);
        // Finish the auth dialog when redirecting to the redirect url
        if (url.startsWith(dialog.endpoints.getRedirectUrl())) {
            dialog.handleResult(view, url);
            // The result has already been taken from the redirect URL's query, so the WebView must
            // not go on to request that URL itself.
            view.stopLoading();
            dialog.dismiss();
        } else {
            super.onPageStarted(view, url, favicon);
            // This pairs with the dismiss in onPageFinished, so the progress dialog covers each
            // page while it loads.
            dialog.progressDialog.show();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // Handle the error
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The listener hears of the error first, while the dialog is still showing, and only then
        // does the dialog close.
        dialog.listener.onWebError(new DialogError(description, errorCode, failingUrl));
        dialog.dismiss();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Do not load pages whose certificate fails validation
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Log.d("Weibo-WebView", "Redirect URL: " + url);
        // Handle the authorize url
        if (url.startsWith(dialog.endpoints.getRedirectUrl())) {
            dialog.handleResult(view, url);
            dialog.dismiss();
        } else {
            // Open other urls with system browser
            dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        // Returning true stops the WebView from loading the URL itself in either branch: a
        // redirect is handled above, and any other page opens outside the dialog.
        return true;
    }
}
