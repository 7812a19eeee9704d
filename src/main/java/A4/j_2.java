package A4;

/** CoroutineContext. */
public interface j_2 extends kotlin.coroutines.CoroutineContext {
}
