// Stand-in for the Weibo SDK (sign-in service): the error of a sign-in page that failed to load.
// The SDK is not supplied; this plain stand-in holds only what the app calls.
package unnamed;

public class DialogError extends Exception {
    /** The message is the page's error description; the code and URL are not kept. */
    public DialogError(String description, int errorCode, String failingUrl) {
        super(description);
    }
}
