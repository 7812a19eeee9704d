// Stand-in for the Honor ad-identifier SDK's service connection (obfuscated b): keeps the binder of
// the bound service and wakes whoever waits for it.
package com.hihonor.ads.identifier;

import android.os.IBinder;

public class b_2 {
    public IBinder binder;

    public static void a(b_2 connection, IBinder binder) {
        synchronized (connection) {
            connection.binder = binder;
            connection.notifyAll();
        }
    }
}
