/*
 * Subclasses put their body in invokeSuspend. resumeWith runs it and passes what it returns, or
 * what it throws, to the completion continuation. Its context is the completion's context, or the
 * empty context when there is no completion.
 */
package coroutineimpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** BaseContinuationImpl: keeps the completion it resumes. */
public abstract class BaseContinuationImpl implements Continuation<Object> {
    public final Continuation<Object> completion;

    public BaseContinuationImpl(Continuation<Object> completion) {
        this.completion = completion;
    }

    /** The body may throw whatever the call it resumes throws; resumeWith turns that into a failure. */
    public abstract Object invokeSuspend(Object result) throws Exception;

    @Override
    public CoroutineContext getContext() {
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    /** Runs the body on the value it is resumed with, then hands the outcome to the completion. */
    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            // The body returned the suspend marker, so it will be resumed later and the completion
            // must not be resumed now.
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return;
            }
        } catch (Throwable e) {
            // Wraps the throwable, Errors included, as a Result failure, so the completion
            // receives an error instead of a value.
            outcome = kotlin.ResultKt.createFailure(e);
        }
        if (completion != null) {
            // With a null completion the outcome is dropped.
            completion.resumeWith(outcome);
        }
    }
}
