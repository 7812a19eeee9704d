package A4;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/** EmptyCoroutineContext. */
public final class k_2 implements j_2 {
    public static final k_2 a = new k_2();

    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return null;
    }

    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return initial;
    }

    public CoroutineContext plus(CoroutineContext context) {
        return context;
    }

    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this;
    }
}
