/*
 * A lazily made singleton whose purchase, register and login calls each write one info line to
 * logcat under the RevenueTracker tag.
 */
package revenue;

import android.util.Log;

/**
 * The app's revenue and account events for the analytics engine, which is not part of this
 * program: the events are logged.
 */
public final class RevenueTracker {
    private static RevenueTracker instance;

    public final Tracker tracker = new Tracker();

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized RevenueTracker getInstance() {
        if (instance == null) {
            instance = new RevenueTracker();
        }
        return instance;
    }

    /** amount in hundredths of the currency unit */
    public void trackPurchase(int amount, String currency, String orderId, String productId) {
        // The amount is logged exactly as passed: 199 prints amount:199, not 1.99.
        Log.i("RevenueTracker", "purchase " + productId + " order:" + orderId + " amount:" + amount + " " + currency);
    }

    public static final class Tracker {
        public void trackRegisterEvent() {
            Log.i("RevenueTracker", "register");
        }

        public void trackLoginEvent() {
            Log.i("RevenueTracker", "login");
        }
    }
}
