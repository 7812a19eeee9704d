// Stand-in for lifecycle's obfuscated DispatchQueue (h): d holds the queued runnables, a() drains them.
package androidx.lifecycle;

import java.util.ArrayDeque;
import java.util.Queue;

public class h_2 {
    public final Queue<Runnable> d = new ArrayDeque<>();
    private boolean draining;

    public void a() {
        if (draining) return;
        try {
            draining = true;
            while (!d.isEmpty()) d.poll().run();
        } finally {
            draining = false;
        }
    }
}
