package com.taptap.payment.core.net.impl;

/**
 * Saved state for a suspended getPaymentConfig_IoAF18A call on the PaymentNetProxy in proxy.
 */
public final class PaymentNetProxyGetConfigCont extends C4.c_2 {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyGetConfigCont(PaymentNetProxy paymentNetProxy, A4.e_2 continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The only argument is this object, which carries the label and result the call resumes
        // from.
        Object outcome = this.proxy.getPaymentConfig_IoAF18A(this);
        // The COROUTINE_SUSPENDED marker goes back unwrapped; finished values are wrapped below.
        if (outcome == B4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x4.k_2(outcome);
    }
}
