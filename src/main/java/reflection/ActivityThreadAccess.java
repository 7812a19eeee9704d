/*
 * A shared static slot for the reflected method, which stays null until a caller fills it.
 */
package reflection;

import java.lang.reflect.Method;

/** ActivityThread.currentApplication, resolved once by its callers. */
public final class ActivityThreadAccess {
    public static Method currentApplicationMethod;
}
