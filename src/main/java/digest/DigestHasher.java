/*
 * Holds the MessageDigest it was given, and callers reach it through the public field.
 */
package digest;

import java.security.MessageDigest;

/** A hasher backed by a MessageDigest. */
public class DigestHasher {
    public final MessageDigest digest;

    public DigestHasher(MessageDigest digest) {
        this.digest = digest;
    }
}
