// Stand-in for the Weibo SDK (sign-in service): the endpoint source that AuthDialog is given.
// The SDK is not supplied; this plain stand-in holds only what the app calls.
package unnamed;

public interface AuthEndpoints {
    /** The URL the sign-in page redirects to when authorization ends. */
    String getRedirectUrl();
}
