/*
 * Lets a thread block until a service binds: the connect callback puts the binder into a one-slot
 * queue, and getBinder takes it out.
 */
package binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/** A service connection whose getBinder waits until the bound service is connected. */
public class BinderConnection implements ServiceConnection {
    public final int kind;
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    public BinderConnection(int kind) {
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder getBinder() throws InterruptedException {
        // Waits without a timeout and removes the binder, so each call needs its own connect.
        return binders.take();
    }
}
