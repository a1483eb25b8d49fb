package unnamed;

/**
 * The optional fourth argument of HttpRequester. HttpRequester keeps it and every caller
 * passes null, so it declares nothing.
 */
public interface BackupCallback {
}
