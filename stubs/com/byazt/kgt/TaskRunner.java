// Stands in for the ad SDK's background task runner.
package com.byazt.kgt;

public final class TaskRunner {
    public static void run(Runnable task) {
        new Thread(task).start();
    }
}
