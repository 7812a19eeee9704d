package C4;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** BaseContinuationImpl: keeps the completion it resumes. */
public abstract class a_2 implements A4.e_2 {
    public final A4.e_2 completion;

    public a_2(A4.e_2 completion) {
        this.completion = completion;
    }

    /** The body may throw whatever the call it resumes throws; resumeWith turns that into a failure. */
    public abstract Object invokeSuspend(Object result) throws Exception;

    @Override
    public A4.j_2 getContext() {
        return completion != null ? completion.getContext() : A4.k_2.a;
    }

    /** Runs the body on the value it is resumed with, then hands the outcome to the completion. */
    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return;
            }
        } catch (Throwable e) {
            outcome = kotlin.ResultKt.createFailure(e);
        }
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
