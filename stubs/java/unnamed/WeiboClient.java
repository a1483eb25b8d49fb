// Stand-in for the Weibo SDK (sign-in service): the client that signs the user in and follows an
// account. The SDK and the service are not supplied; this plain stand-in makes no network call:
// authorize() opens the app's own AuthDialog on the service's OAuth2 page, and follow() answers
// from what this client holds (the token set, the accounts already followed).
package unnamed;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class WeiboClient implements AuthEndpoints {
    private static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";
    private static WeiboClient instance;

    private String appKey;
    private String redirectUrl;
    private WeiboAccessToken accessToken;
    private final Set<String> followed = new HashSet<String>();

    public static synchronized WeiboClient getInstance() {
        if (instance == null) {
            instance = new WeiboClient();
        }
        return instance;
    }

    /** The sign-in page takes the app key alone: the app secret is not kept. */
    public synchronized void setupConsumerConfig(String appKey, String appSecret) {
        this.appKey = appKey;
    }

    public synchronized void setRedirectUrl(String url) {
        redirectUrl = url;
    }

    @Override
    public synchronized String getRedirectUrl() {
        return redirectUrl;
    }

    public synchronized void setAccessToken(WeiboAccessToken token) {
        accessToken = token;
    }

    /** Opens the sign-in page in the app's AuthDialog; the redirect carries the token to the listener. */
    public void authorize(Activity activity, AuthListener listener) {
        String url = AUTHORIZE_URL + "?client_id=" + UrlUtils.encode(appKey)
                + "&response_type=token&display=mobile&redirect_uri=" + UrlUtils.encode(redirectUrl);
        new AuthDialog(this, activity, url, listener).show();
    }

    /**
     * Follows the named account with the token set. Returns the service's reply; fails with
     * "auth faild" without a token or authorization, "expired_token" past the expiry, and
     * "already followed" for an account followed before.
     */
    public synchronized String follow(String screenName) throws AuthException {
        if (WeiboUtils.authorizationHeader(accessToken) == null) {
            throw new AuthException("auth faild");
        }
        if (accessToken.isExpired()) {
            throw new AuthException("expired_token");
        }
        if (!followed.add(screenName)) {
            throw new AuthException("already followed");
        }
        return "{\"screen_name\":\"" + screenName + "\",\"following\":true}";
    }
}
