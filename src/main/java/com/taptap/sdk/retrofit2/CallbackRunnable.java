/*
 * Carries a call, its callback and one value. On run it passes them to one of two static methods
 * on the call class, with index choosing both the method and how value is cast.
 */
package com.taptap.sdk.retrofit2;

import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackRunnable implements Runnable {
    public final int index;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 callbackCall;
    public final Callback callback;
    public final Object value;

    public CallbackRunnable(DefaultCallAdapterFactory$ExecutorCallbackCall$1 callbackCall, Callback callback, Object value, int index) {
        this.index = index;
        this.callbackCall = callbackCall;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        // Index 0 expects value to be a Throwable, and any other index expects a retrofit2
        // Response. A value of the wrong type fails with ClassCastException only when run
        // executes.
        switch (index) {
            case 0:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.a(callbackCall, callback, (Throwable) value);
                return;
            default:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.b(callbackCall, callback, (Response) value);
                return;
        }
    }
}
