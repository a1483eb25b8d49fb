/*
 * Receives the server-error dialog's outcome: retry, give up or exit.
 */
package unnamed;

public interface ServerErrorListener
{
    public void onRetry();

    public void onGiveUp();

    public void onExit();
}
