/*
 * Handles the choices of the download dialog that AppUtils.playVideo shows when the player package
 * is missing, and keeps the original page's title and url for the way back. onMarket tries the
 * store page, onLocal opens a fixed download link, and onGoBack opens the page itself through
 * openWebOrBrowser.
 */
package unnamed;

import android.content.Context;

final class FlashDownloadCallback extends BaseFlashCallback {
    final Context context;
    final Context appContext;
    final String title;
    final String url;

    FlashDownloadCallback(Context context, Context appContext, String title, String url) {
        this.context = context;
        this.appContext = appContext;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onMarket() {
        Boolean marketOpened = AppUtils.openMarket(context, "com.adobe.flashplayer");
        // When no store app handles the market URI, falls back to a fixed download link, sent to
        // the stock browser if it is installed and otherwise to any viewer.
        if (!marketOpened) {
            if (AppUtils.hasBrowser(appContext)) {
                AppUtils.openInBrowser(appContext, "http://www.appchina.com/market/e/1000/download.pc/0/ECE15DD717FF82768D6903A633873FE0/com.adobe.flashplayer.1336361618187.apk?refererPage=www.download");
            } else {
                AppUtils.viewUrl(appContext, "http://www.appchina.com/market/e/1000/download.pc/0/ECE15DD717FF82768D6903A633873FE0/com.adobe.flashplayer.1336361618187.apk?refererPage=www.download");
            }
        }
    }

    @Override
    public void onLocal() {
        if (AppUtils.hasBrowser(appContext)) {
            AppUtils.openInBrowser(appContext, "http://sportsapp.example/download/com.adobe.flashplayer.v11.1.111.9.apk");
        } else {
            AppUtils.viewUrl(appContext, "http://sportsapp.example/download/com.adobe.flashplayer.v11.1.111.9.apk");
        }
    }

    @Override
    public void onGoBack() {
        AppUtils.openWebOrBrowser(context, title, url);
    }
}
