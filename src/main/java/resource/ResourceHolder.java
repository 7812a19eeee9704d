/*
 * get returns the held resource untyped and leaves the cast to the caller.
 */
package resource;

/** Holds a loaded resource. */
public interface ResourceHolder {
    Object get();
}
