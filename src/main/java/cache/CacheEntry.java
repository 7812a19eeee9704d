/*
 * An empty entry type passed to CacheListener callbacks.
 */
package cache;

public class CacheEntry {
}
