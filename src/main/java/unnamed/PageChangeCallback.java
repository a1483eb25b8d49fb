package unnamed;

/**
 * Told by HorizontalPager when its current page changes.
 */
public interface PageChangeCallback {
	public void onPageChanged(int position);
}
