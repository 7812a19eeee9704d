package com.taptap.sdk.retrofit2;

import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackRunnable implements Runnable {
    public final int index;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 callbackCall;
    public final Callback callback;
    public final Object value;

    public CallbackRunnable(DefaultCallAdapterFactory$ExecutorCallbackCall$1 defaultCallAdapterFactory$ExecutorCallbackCall$1, Callback callback, Object obj, int i) {
        this.index = i;
        this.callbackCall = defaultCallAdapterFactory$ExecutorCallbackCall$1;
        this.callback = callback;
        this.value = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.index;
        Object obj = this.value;
        Callback callback = this.callback;
        DefaultCallAdapterFactory$ExecutorCallbackCall$1 defaultCallAdapterFactory$ExecutorCallbackCall$1 = this.callbackCall;
        // Index 0 treats value as a Throwable and any other index as a Response; pairing an index
        // with the wrong value throws ClassCastException here, on whatever thread runs this.
        switch (i) {
            case 0:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.a(defaultCallAdapterFactory$ExecutorCallbackCall$1, callback, (Throwable) obj);
                return;
            default:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.b(defaultCallAdapterFactory$ExecutorCallbackCall$1, callback, (Response) obj);
                return;
        }
    }
}
