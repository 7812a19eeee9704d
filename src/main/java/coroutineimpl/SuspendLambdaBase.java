package coroutineimpl;

import coroutinecore.SuspendContinuation;

/** SuspendLambda, as the Alipay module names it: a coroutine body of the given arity. */
public abstract class SuspendLambdaBase extends ContinuationBase {
    public final int arity;

    public SuspendLambdaBase(int arity, SuspendContinuation completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract SuspendContinuation create(Object value, SuspendContinuation completion);
}
