package I4;

/** Function2. */
public interface c_2 {
    Object invoke(Object p1, Object p2);
}
