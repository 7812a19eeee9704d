package coroutinecore;

/** Continuation, as the Alipay module names it: the same type as A4.e_2. */
public interface SuspendContinuation extends A4.e_2 {
}
