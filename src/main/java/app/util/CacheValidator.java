/*
 * Returns a boxed Boolean, so callers should allow for null.
 */
package app.util;

/** Decides whether a cached result may be handed out again. */
public interface CacheValidator {
    Boolean matchesNetwork(Object obj);
}
