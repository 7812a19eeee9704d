/*
 * The wrapped value is final and may be null.
 */
package coroutineimpl;

/** Result: the boxed value of a call whose declared type is Result. */
public class BoxedResult {
    public final Object value;

    public BoxedResult(Object value) {
        this.value = value;
    }
}
