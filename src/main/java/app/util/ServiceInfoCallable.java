/*
 * A Callable whose kind chooses the work. Kind 0 fetches the OAID from an IdentityService that is
 * created lazily, once, and kept in ServiceHolder. Any other kind returns the active network info
 * from ConnectivityManager.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.Callable;

import identity.IdentityService;
import identity.ServiceHolder;
import stats.StatsLogger;

public final class ServiceInfoCallable implements Callable {
    public final int kind;
    public final Context context;

    public ServiceInfoCallable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Kind 0 returns the identifier from the identity service (not allowed on the main thread),
     * any other kind returns the active network info.
     * @return result
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Must run off the main thread; otherwise the IllegalStateException from getOaid
                // propagates out of call.
                return getOaid(this.context);
            default:
                Context appContext = this.context.getApplicationContext();
                ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                // This can be null when no network is active.
                return connManager.getActiveNetworkInfo();
        }
    }

    private static String getOaid(Context context) {
        String result = null;
        // The whole lookup runs under the ServiceHolder lock, so concurrent calls, including the
        // service's own getOaid, run one at a time.
        synchronized (ServiceHolder.class) {
            if (context == null) {
                throw new RuntimeException("Context is null");
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }
            // initialized is set even if creation returns null, so creation is tried only once and
            // later calls return null.
            if (ServiceHolder.service == null && !ServiceHolder.initialized) {
                synchronized (ServiceHolder.class) {
                    if (ServiceHolder.service == null && !ServiceHolder.initialized) {
                        ServiceHolder.service = StatsLogger.createIdentityService();
                        ServiceHolder.initialized = true;
                    }
                }
            }
            IdentityService localService = ServiceHolder.service;
            if (localService != null) {
                try {
                    result = localService.getOaid(context);
                    return result;
                } catch (Exception e) {
                    // A failing lookup is logged and yields null.
                    StatsLogger.logError(null, "biz", "oaid_get_e", e);
                }
            }
            return result;
        }
    }
}
