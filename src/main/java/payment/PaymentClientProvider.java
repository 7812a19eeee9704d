/*
 * A lazily made singleton around one IAP client.
 */
package payment;

import com.taptap.payment.iap.api.TapTapIAP;

/**
 * Holds the app's IAP client. It is built on first use after the SDK start; before that
 * TapTapIAP's builder gives null, and the next call tries again.
 */
public final class PaymentClientProvider {
    private static PaymentClientProvider instance;

    /**
     * Built whenever a provider is made, so making a new provider is the only way to ask the
     * builder again.
     */
    public final TapTapIAP client = TapTapIAP.newBuilder().build();

    public static synchronized PaymentClientProvider getInstance() {
        // Synchronized, so two threads cannot both replace the instance at once.
        if (instance == null || instance.client == null) {
            instance = new PaymentClientProvider();
        }
        return instance;
    }
}
