package C4;

/** SuspendLambda: a coroutine body of the given arity, run through invokeSuspend. */
public abstract class j_2 extends c_2 {
    public final int arity;

    public j_2(int arity, A4.e_2 completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract A4.e_2 create(Object value, A4.e_2 completion);

    public abstract Object invokeSuspend(Object result);

    @Override
    public A4.j_2 getContext() {
        return completion != null ? completion.getContext() : A4.k_2.a;
    }
}
