package A4;

/** Continuation. */
public interface e_2 extends kotlin.coroutines.Continuation<Object> {
    j_2 getContext();
}
