package C4;

/** ContinuationImpl. */
public abstract class c_2 extends a_2 {
    public c_2(A4.e_2 completion) {
        super(completion);
    }
}
