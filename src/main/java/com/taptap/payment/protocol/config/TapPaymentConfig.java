/*
 * Singleton that holds the payment log flag and picks the web and API endpoints from TapTapKit's
 * isRND flag, read afresh on every call.
 */
package com.taptap.payment.protocol.config;

import kotlin.NoWhenBranchMatchedException;

import androidx.annotation.Keep;

import com.taptap.sdk.kit.internal.TapTapKit;

@Keep
public final class TapPaymentConfig {
    public static final TapPaymentConfig INSTANCE = new TapPaymentConfig();
    /**
     * Static field, so the instance getter and setter share one process-wide flag.
     */
    public static boolean enableLog;

    private TapPaymentConfig() {
    }

    public final boolean getEnableLog() {
        return enableLog;
    }

    public final void setEnableLog(boolean enableLog) {
        TapPaymentConfig.enableLog = enableLog;
    }

    /**
     * Returns the sandbox checkout address when isRND is true, otherwise the service one.
     */
    public final String getWebUrl() {
        boolean rnd = TapTapKit.INSTANCE.isRND();
        if (rnd) {
            return "https://checkout.sandbox.example";
        }
        // Exhaustiveness guard; never reached.
        if (rnd) {
            throw new NoWhenBranchMatchedException();
        }
        return "https://checkout.service.example";
    }

    /**
     * Returns a bare host with no scheme, unlike getWebUrl.
     */
    public final String getApiUrl() {
        boolean rnd = TapTapKit.INSTANCE.isRND();
        if (rnd) {
            return "gateway.sandbox.example";
        }
        // Exhaustiveness guard; never reached.
        if (rnd) {
            throw new NoWhenBranchMatchedException();
        }
        return "gateway.service.example";
    }
}
