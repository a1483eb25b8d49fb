/*
 * Stores the context and builds the path of a dbcache.db file in the app cache directory when
 * constructed.
 */
package unnamed;

import android.content.Context;

public class DbCache
{
    private Context context;
    private String dbPath;

    public DbCache(Context context)
    {
        this.context = null;
        dbPath = null;
        this.context = context;
        dbPath = this.context.getCacheDir().getAbsolutePath() + "/dbcache.db";
    }
}
