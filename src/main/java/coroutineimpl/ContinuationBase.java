/*
 * Adds nothing to BaseContinuationImpl but a public constructor that takes the completion
 * continuation.
 */
package coroutineimpl;

import kotlin.coroutines.Continuation;

/** ContinuationImpl. */
public abstract class ContinuationBase extends BaseContinuationImpl {
    public ContinuationBase(Continuation<Object> completion) {
        super(completion);
    }
}
