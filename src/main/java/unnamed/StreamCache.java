/*
 * Stores streams by key: put saves a stream's bytes under a key, and get returns them for reading.
 */
package unnamed;

import java.io.InputStream;

public interface StreamCache
{
    public abstract InputStream get(String key);

    public abstract void put(String key, InputStream stream);
}
