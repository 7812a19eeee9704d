/*
 * Callbacks fired for each cache entry, with a hook to skip entries.
 */
package cache;

public interface CacheListener<T> {
    void onCacheEntry(CacheEntry entry, boolean flag);

    boolean shouldSkip(CacheEntry entry);
}
