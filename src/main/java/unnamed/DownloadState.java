/*
 * States reported to a DownloadListener; hasLoading answers a request for a URL that is already
 * being downloaded.
 */
package unnamed;

public enum DownloadState {
	starting, loading, finished, error, hasLoading;
}
