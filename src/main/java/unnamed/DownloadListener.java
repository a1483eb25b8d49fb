/*
 * Callbacks for one download: each state change, plus the opened stream once the download
 * finishes.
 */
package unnamed;

import java.io.InputStream;

public interface DownloadListener {
	public void onStateChanged(String url, DownloadState state);
	public void onStreamReady(String url, InputStream in);
}
