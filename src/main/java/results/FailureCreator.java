package results;

/** ResultKt's throwOnFailure, as the Alipay module names it. */
public final class FailureCreator {
    public static void throwOnFailure(Object result) {
        k1.e_2.m(result);
    }
}
