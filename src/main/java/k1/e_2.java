package k1;

/** ResultKt: throwOnFailure. */
public final class e_2 {
    public static void m(Object result) {
        if (result instanceof kotlin.Result.Failure) {
            throw ((kotlin.Result.Failure) result).exception;
        }
    }
}
