package unnamed;

/**
 * image vew : resource means imageView.setImageResource(type);
 * BACKGROUND_IMG means imageView.setBackgroundResource(type);
 */
public enum DisplayType {
	/**
	 * RESOURCE_IMG sets image content. Any other value sets the view background.
	 */
	RESOURCE_IMG, BACKGROUND_IMG
}
