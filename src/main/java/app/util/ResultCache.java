/*
 * Holds a process-wide map from an int id to a pair of (elapsedRealtime timestamp, value).
 * getOrFetch returns a fresh cached value that the validator accepts; otherwise it runs the task
 * inline, or on a 16-thread pool with a timeout, and stores the result. Errors never reach the
 * caller: they are reported to StatsLogger and turned into null.
 */
package app.util;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stats.StatsLogger;
import trace.TraceContext;

public abstract class ResultCache {
    /**
     * Shared by every caller; at most 16 tasks run at once and the rest queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(16);
    /**
     * Null until the first putEntry; every value is a Pair of a Long timestamp and the cached
     * result.
     */
    public static ConcurrentHashMap cache;

    /**
     * Returns the cached result for the id if it is fresh and accepted by the validator,
     * otherwise runs the task and caches its result.
     * @param id cache id
     * @param maxAge maximum age allowed
     * @param maxAgeUnit maximum age unit
     * @param validator validator
     * @param task the actual task if cache missed
     * @param useExecutor execute using thread pool if true
     * @param waitTime max wait time
     * @param waitTimeUnit max wait time unit
     * @param traceContext trace context for statistics
     * @param skipOnMainThread if true, the task is not run on the main thread
     * @return cached result or null
     */
    public static Object getOrFetch(int id, long maxAge, TimeUnit maxAgeUnit, CacheValidator validator, Callable task, boolean useExecutor, long waitTime, TimeUnit waitTimeUnit, TraceContext traceContext, boolean skipOnMainThread) {
        try {
            Pair entry = getFreshEntry(id, maxAge, maxAgeUnit);
            // The entry must be both fresh and accepted by the validator, which receives the
            // cached value.
            if (((Boolean) entry.first).booleanValue() && validator.matchesNetwork(entry.second)) {
                String.valueOf(entry.second);
                return entry.second;
            }
            Object result = null;
            // On the main thread with skipOnMainThread set, the task is not run and nothing is
            // cached; the event is logged and null is returned.
            if (skipOnMainThread && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                StatsLogger.logEvent(traceContext, "biz", "ch_get_main", String.valueOf(id));
            } else {
                if (useExecutor) {
                    // On timeout, get throws and the catch returns null; the future is not
                    // cancelled, so the task keeps running in the pool.
                    result = executor.submit(task).get(waitTime, waitTimeUnit);
                } else {
                    result = task.call();
                }
                // A null result is cached too, and is then served as fresh until maxAge expires.
                putEntry(id, result);
            }
            String.valueOf(result);
            return result;
        } catch (Throwable e) {
            // Do not disturb the caller
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            sw.toString();
            StatsLogger.logError(traceContext, "biz", "ch_get_e|" + id, e);
            return null;
        }
    }

    public static Pair getFreshEntry(int key, long maxAge, TimeUnit maxAgeUnit) {
        if (cache != null) {
            Pair entry = (Pair) cache.get(key);
            // Example: an entry stored at 10000 ms with a maxAge of 5 seconds (5000 ms) is fresh
            // at 15000 but stale at 15001. elapsedRealtime ignores wall-clock changes.
            if (entry != null && entry.first != null && SystemClock.elapsedRealtime() - ((Long) entry.first).longValue() <= TimeUnit.MILLISECONDS.convert(maxAge, maxAgeUnit)) {
                return new Pair<>(true, entry.second);
            }
        }
        return new Pair<>(false, null);
    }

    /**
     * Synchronized so concurrent first writers create only one map and no entry is lost to a
     * discarded map.
     */
    public static synchronized void putEntry(int key, Object value) {
        if (cache == null) {
            // Lazy init
            cache = new ConcurrentHashMap();
        }
        cache.put(key, new Pair(SystemClock.elapsedRealtime(), value));
    }
}
