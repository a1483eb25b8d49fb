/*
 * The single app-wide StreamCache, backed by FileCache. init must run with a context before get or
 * put, or the file cache is still null. Reads and writes go to the file cache only.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;

public enum StreamCacheHolder implements StreamCache
{
    instance;

    private FileCache fileCache;
    private DbCache dbCache;

    private StreamCacheHolder()
    {
    }
    
    @Override
    public InputStream get(String key)
    {
        // A null key gives null, the same result as a key with no file.
        if(key == null) return null;
        else return fileCache.openStream(key);
    }

    public void init(Context context)
    {
        fileCache = new FileCache(context);
        dbCache = new DbCache(context);
    }

    @Override
    public void put(String key, InputStream stream)
    {
        // The stream is closed by FileCache after the copy.
        fileCache.writeStream(key, stream);
    }
}
