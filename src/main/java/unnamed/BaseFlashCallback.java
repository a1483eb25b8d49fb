/*
 * Empty abstract base that FlashDownloadCallback extends to implement DownloadFlashListener.
 */
package unnamed;

abstract class BaseFlashCallback implements DownloadFlashListener {

}
