package coroutines;

import A4.k_2;

/**
 * Its context is always k_2.a, whatever the completion carries.
 */
public abstract class RestrictedContinuation extends C4.a_2 {
    public RestrictedContinuation(A4.e_2 completion) {
        super(completion);
        // A null completion is accepted; any other context throws.
        if (completion != null && completion.getContext() != k_2.a) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public A4.j_2 getContext() {
        return k_2.a;
    }
}
