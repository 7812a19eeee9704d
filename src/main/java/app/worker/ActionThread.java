package app.worker;

public final class ActionThread extends Thread {
    public final I4.a_2 action;

    public ActionThread(I4.a_2 action) {
        this.action = action;
    }

    /**
     * Only start() runs the action on a new thread; calling run() directly uses the caller's
     * thread.
     */
    @Override
    public final void run() {
        action.invoke();
    }
}
