package unnamed;

/**
 * Receives the result of the follow request, on the UI thread.
 */
public interface WeiboRequestListener {
	public void onFollowSuccess(String result);

	public void onFollowError(AuthException e);
}
