package C4;

/** BaseContinuationImpl: keeps the completion it resumes. */
public abstract class a_2 implements A4.e_2 {
    public final A4.e_2 completion;

    public a_2(A4.e_2 completion) {
        this.completion = completion;
    }
}
