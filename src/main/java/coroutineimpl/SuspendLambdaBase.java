/*
 * Subclasses supply two pieces. create returns a continuation for a value and a completion, and
 * invokeSuspend runs the body. The context always comes from the completion, or is empty when
 * there is none.
 */
package coroutineimpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/** SuspendLambda: a coroutine body of the given arity, run through invokeSuspend. */
public abstract class SuspendLambdaBase extends ContinuationBase {
    public final int arity;

    public SuspendLambdaBase(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract Continuation<Object> create(Object value, Continuation<Object> completion);

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        // Without a completion there is no context to inherit, so the empty context is returned
        // instead of throwing.
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }
}
