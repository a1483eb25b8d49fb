/*
 * Runnable that HeadCacheCleaner.startTrimCache runs on a new thread to trim the cache.
 */
package unnamed;

final class CacheCleanTask implements Runnable {
    @Override
    public void run() {
        HeadCacheCleaner.trimHeadCache();
    }
}
