package I4;

/** Function1. */
public interface b_2 {
    Object invoke(Object p1);
}
