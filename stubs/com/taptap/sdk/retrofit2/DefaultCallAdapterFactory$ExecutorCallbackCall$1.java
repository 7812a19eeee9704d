// Stand-in for the relocated Retrofit's shrunk executor call-back (outside code, not served): the
// delegate call's answer goes to the caller's callback on the callback executor; a(...) and b(...)
// are the two posted steps that CallbackRunnable runs.
package com.taptap.sdk.retrofit2;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DefaultCallAdapterFactory$ExecutorCallbackCall$1 implements Callback {
    private final Call call;
    private final Callback callback;
    private final Executor executor;

    public DefaultCallAdapterFactory$ExecutorCallbackCall$1(Call call, Callback callback, Executor executor) {
        this.call = call;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onResponse(Call c, Response response) {
        executor.execute(new CallbackRunnable(this, callback, response, 1));
    }

    @Override
    public void onFailure(Call c, Throwable t) {
        executor.execute(new CallbackRunnable(this, callback, t, 0));
    }

    public static void a(DefaultCallAdapterFactory$ExecutorCallbackCall$1 self, Callback callback, Throwable t) {
        callback.onFailure(self.call, t);
    }

    /**
     * One call is both checked for cancelling and handed to the callback; Retrofit checks the
     * delegate and hands over the wrapping ExecutorCallbackCall.
     */
    public static void b(DefaultCallAdapterFactory$ExecutorCallbackCall$1 self, Callback callback, Response response) {
        if (self.call.isCanceled()) {
            callback.onFailure(self.call, new IOException("Canceled"));
        } else {
            callback.onResponse(self.call, response);
        }
    }
}
