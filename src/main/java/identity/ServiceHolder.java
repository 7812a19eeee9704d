/*
 * A separate initialized flag lets a null service still count as already chosen.
 */
package identity;

/** The identity service chosen for this device, made once. */
public final class ServiceHolder {
    public static IdentityService service;
    public static boolean initialized;
}
