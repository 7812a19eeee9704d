package suspension;

/** CoroutineSingletons, as the Alipay module names it. */
public final class SuspendState {
    public static final Object COROUTINE_SUSPENDED = B4.a_2.COROUTINE_SUSPENDED;
}
