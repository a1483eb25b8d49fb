// Stand-in for the Weibo SDK (sign-in service): the authorization used for API requests.
// The SDK is not supplied; this plain stand-in holds only what the app calls.
package unnamed;

public class WeiboUtils {
    private static TokenAuthorization authorization;

    public static synchronized void setAuthorization(TokenAuthorization auth) {
        authorization = auth;
    }

    /** The Authorization header for a token, or null when no authorization or token is set. */
    static synchronized String authorizationHeader(WeiboAccessToken token) {
        return authorization == null ? null : authorization.headerFor(token);
    }
}
