package core;

/** Result, as the Alipay module names it: an x4.k_2. */
public final class ResultKt extends x4.k_2 {
    public ResultKt(Object value) {
        super(value);
    }
}
