package k1;

/** ResultKt: throwOnFailure. */
public final class e_2 {
    public static void m(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
