/*
 * createHasher returns an untyped object that the caller must cast.
 */
package services;

/** Makes the hasher that cache keys are digested with. */
public interface HasherProvider {
    Object createHasher();
}
