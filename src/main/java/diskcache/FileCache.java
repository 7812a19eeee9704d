package diskcache;

import java.io.File;

import deviceid.DeviceIdHolder;
import load.CacheKey;

/** A disk cache of files by key. */
public interface FileCache {
    File get(CacheKey key);

    void put(CacheKey key, DeviceIdHolder writer);
}
