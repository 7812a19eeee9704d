/*
 * Runs the stored Kotlin function once, on a new thread, when start is called.
 */
package app.worker;

import kotlin.jvm.functions.Function0;

public final class ActionThread extends Thread {
    public final Function0 action;

    public ActionThread(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
