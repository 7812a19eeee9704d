// Stand-in for appcompat's obfuscated serial executor (q): runs its tasks one after another on the
// given executor; a() (scheduleNext) hands over the next one.
package androidx.appcompat.app;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.background.task.TaskRunnable;

public class q_2 implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public q_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(new TaskRunnable(3, this, command));
        if (active == null) a();
    }

    public synchronized void a() {
        if ((active = tasks.poll()) != null) executor.execute(active);
    }
}
