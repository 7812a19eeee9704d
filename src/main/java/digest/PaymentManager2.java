package digest;

import java.security.MessageDigest;

/** A hasher backed by a MessageDigest. */
public class PaymentManager2 {
    public final MessageDigest digest;

    public PaymentManager2(MessageDigest digest) {
        this.digest = digest;
    }
}
