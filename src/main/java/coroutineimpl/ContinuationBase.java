package coroutineimpl;

/** ContinuationImpl, as the Alipay module names it: a C4.c_2. */
public abstract class ContinuationBase extends C4.c_2 implements coroutinecore.SuspendContinuation {
    public ContinuationBase(coroutinecore.SuspendContinuation completion) {
        super(completion);
    }
}
