// Stand-in for the Weibo SDK (sign-in service): the OAuth2 "Authorization" header of API requests.
// The SDK is not supplied; this plain stand-in holds only what the app calls.
package unnamed;

public class TokenAuthorization {

    public TokenAuthorization() {
    }

    /** The header value for a token, or null without a token. */
    public String headerFor(WeiboAccessToken token) {
        if (token == null || token.getToken() == null || token.getToken().length() == 0) {
            return null;
        }
        return "OAuth2 " + token.getToken();
    }
}
