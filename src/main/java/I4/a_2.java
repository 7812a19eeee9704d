package I4;

/** Function0. */
public interface a_2 {
    Object invoke();
}
