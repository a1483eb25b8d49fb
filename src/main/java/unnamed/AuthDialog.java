package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivovia.bsh.R;

public class AuthDialog  extends Dialog {


    AuthListener listener;

    /**
     * WebView for displaying Weibo's web authorization.
     */
    WebView webView;

    /**
     * Web authorization A progress dialog
     */
    ProgressDialog progressDialog;

    /**
     * Provides the redirect URL that ends the authorization
     */
    final AuthEndpoints endpoints;

    /**
     * Layout parameters which fill the screen
     */
    final static FrameLayout.LayoutParams FILL_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Layout which contains the webView
     */
    RelativeLayout webContainer;

    /**
     * Root layout of the dialog
     */
    RelativeLayout rootLayout;

    private String url;

    public AuthDialog(AuthEndpoints endpoints, Context context, String url, AuthListener l) {
        super(context, R.style.Weibo_ContentOverlay);
        this.endpoints = endpoints;
        this.url = url;
        listener = l;
    }

	private void setupWebView() {

        /*
        * The webview layout container
        */
        webContainer = new RelativeLayout(getContext());

        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AuthWebViewClient(this));
        webView.loadUrl(url);
        webView.setLayoutParams(FILL_PARAMS);
        webView.setVisibility(View.INVISIBLE);

        /*
         * The webView is placed in a RelativeLayout so that margins can be applied around it.
         */
        webContainer.addView(webView);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        Resources resources = getContext().getResources();
        containerParams.leftMargin = resources.getDimensionPixelSize(R.dimen.weibo_dialog_left_margin);
        containerParams.topMargin = resources.getDimensionPixelSize(R.dimen.weibo_dialog_top_margin);
        containerParams.rightMargin = resources.getDimensionPixelSize(R.dimen.weibo_dialog_right_margin);
        containerParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.weibo_dialog_bottom_margin);

        rootLayout.addView(webContainer, containerParams);
    }

    /**
     * Handle the callback after web authorization.
     * Without error and error_code in the callback url, the parsed values are passed on
     * as a successful result; otherwise the listener is told of the cancel or the error.
     *
     * @param webView
     *            the webView which occur callback from it.
     * @param url
     *            the real callback url which contain parameters of
     *            authorization.
     */
    final void handleResult(WebView webView, String url) {
        // Convert the callback URL query to a Bundle
        Bundle values = UrlUtils.parseUrl(url);

        // Check for errors in the URL
        String error = values.getString("error");
        String errorCode = values.getString("error_code");
        if (error == null && errorCode == null) {
            listener.onComplete(values);
        } else {
            if ("access_denied".equals(error)) {
                // The user cancelled the authorization
                listener.onCancel();
            } else {
                // Without an error_code the code is -1, AuthException's "none given"
                listener.onError(new AuthException(error, errorCode == null ? -1 : Integer.parseInt(errorCode)));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("正在加载,请稍候...");
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        rootLayout = new RelativeLayout(getContext());

        setupWebView();

        addContentView(rootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
