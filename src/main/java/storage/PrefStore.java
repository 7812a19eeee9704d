/*
 * Gives keyed access to one private preferences file that is opened on a new thread, so
 * construction does not wait for the disk. The constructor starts that load and then calls
 * initProperties. Subclasses answer propertyAt with the PrefProperty for a key, or null; for null,
 * getValue returns null and setValue does nothing.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.analyse.PrefProperty;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/** One preferences file, loaded on its own thread, whose keys map to PrefProperty entries. */
public abstract class PrefStore {
    public final Object prefsTask;

    public PrefStore(Context context, String name) {
        FutureTask<SharedPreferences> task = new FutureTask<>(() -> context.getSharedPreferences(name, Context.MODE_PRIVATE));
        prefsTask = task;
        new Thread(task).start();
        initProperties(context);
    }

    public abstract PrefProperty propertyAt(int key);

    public abstract void initProperties(Context context);

    /** Reads the property from the file on first use, then answers from its cached value. */
    public Object getValue(int key) {
        PrefProperty property = propertyAt(key);
        if (property == null) {
            return null;
        }
        // The lock makes concurrent first reads of a key share one read. get blocks until the file
        // is loaded; if loading fails, the trace is printed and null comes back.
        synchronized (property) {
            if (property.value == null) {
                try {
                    property.read((SharedPreferences) ((Future) property.future).get());
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
            return property.value;
        }
    }

    public void setValue(int key, Object value) {
        PrefProperty property = propertyAt(key);
        if (property != null) {
            property.store(value);
        }
    }
}
