/*
 * Receives the choice made in the download dialog: market, local or go back.
 */
package unnamed;

public interface DownloadFlashListener
{
    public void onMarket();

    public void onLocal();

    public void onGoBack();
}
