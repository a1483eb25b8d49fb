package unnamed;

/**
 * Receives the buttons of NetErrorDialog: retry the load, or go back from it.
 */
public interface NetErrorListener {

	void onRetry();

	void onGoBack();
}
