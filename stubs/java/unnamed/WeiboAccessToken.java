// Stand-in for the Weibo SDK (sign-in service): an OAuth2 access token and its expiry.
// The SDK is not supplied; this plain stand-in holds only what the app calls.
package unnamed;

public class WeiboAccessToken {
    private final String token;
    /** Expiry as a System.currentTimeMillis() time; 0 when none was given. */
    private long expiresAt;

    /** OAuth2 requests carry the token alone: the app secret is not kept. */
    public WeiboAccessToken(String token, String secret) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** Sets the expiry from an OAuth2 "expires_in" value: seconds from now. */
    public void setExpiresIn(String expiresIn) {
        try {
            long seconds = Long.parseLong(expiresIn.trim());
            expiresAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public boolean isExpired() {
        return expiresAt != 0 && System.currentTimeMillis() > expiresAt;
    }
}
