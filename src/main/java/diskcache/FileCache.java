/*
 * get returns the file stored for a CacheKey, and put pairs a key with an IdCallback writer.
 */
package diskcache;

import java.io.File;

import deviceid.IdCallback;
import load.CacheKey;

/** A disk cache of files by key. */
public interface FileCache {
    File get(CacheKey key);

    void put(CacheKey key, IdCallback writer);
}
