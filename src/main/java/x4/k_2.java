package x4;

/** Result: the boxed value of a call whose declared type is Result. */
public class k_2 {
    public final Object value;

    public k_2(Object value) {
        this.value = value;
    }
}
