/*
 * Runs each submitted task by posting it to the wrapped Handler, so it runs on that Handler's
 * looper thread.
 */
package compat;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Fails at once with NullPointerException on a null task.
        runnable.getClass();
        // post returns false when the looper is quitting, and the task is then rejected rather
        // than silently lost.
        if (handler.post(runnable)) {
            return;
        }
        throw new RejectedExecutionException(handler + " is shutting down");
    }
}
