/*
 * One method that returns an untyped object for the pool to cast.
 */
package pool;

/** Makes new objects for a pool. */
public interface ObjectFactory {
    Object create();
}
