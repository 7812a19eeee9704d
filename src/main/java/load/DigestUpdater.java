/*
 * data carries the bytes, while options is untyped and must be cast by the implementation.
 */
package load;

import java.security.MessageDigest;

/** Adds an option's value to a cache key digest. */
public interface DigestUpdater {
    void updateDigest(byte[] data, Object options, MessageDigest messageDigest);
}
