package com.taptap.payment.core.net.impl;

/**
 * Saved state for a suspended cancel_BWLJW6A call on the PaymentNetProxy in proxy.
 */
public final class PaymentNetProxyCancelCont extends C4.c_2 {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyCancelCont(PaymentNetProxy paymentNetProxy, A4.e_2 continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Handing over this object lets the resumed call pick up the label and result stored here.
        Object outcome = this.proxy.cancel_BWLJW6A(null, null, null, this);
        // The COROUTINE_SUSPENDED marker passes straight up; wrapping it would end the call early.
        if (outcome == B4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x4.k_2(outcome);
    }
}
