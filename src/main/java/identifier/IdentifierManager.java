/*
 * Resolves a provider class, an instance of it and its Context lookup method once, when the class
 * loads.
 */
package identifier;

import android.content.Context;

import java.lang.reflect.Method;

/** The system's id provider (com.android.id.impl.IdProviderImpl), reached by reflection; null where absent. */
public final class IdentifierManager {
    public static Class<?> managerClass;
    public static Object managerInstance;
    public static Method getIdMethod;

    static {
        // Each step needs the one before it, and any exception silently stops the rest. As a
        // result, the instance may be set while the method stays null, so each field must be
        // checked.
        try {
            managerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            managerInstance = managerClass.newInstance();
            getIdMethod = managerClass.getMethod("getOAID", Context.class);
        } catch (Exception ignored) {
        }
    }
}
