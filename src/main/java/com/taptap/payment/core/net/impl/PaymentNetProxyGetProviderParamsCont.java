package com.taptap.payment.core.net.impl;

/**
 * Saved state for a suspended getProviderParams_IoAF18A call on the PaymentNetProxy in proxy.
 */
public final class PaymentNetProxyGetProviderParamsCont extends C4.c_2 {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyGetProviderParamsCont(PaymentNetProxy paymentNetProxy, A4.e_2 continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // This object is the only argument and supplies the label and result the resumed call
        // continues from.
        Object outcome = this.proxy.getProviderParams_IoAF18A(this);
        // Hand the COROUTINE_SUSPENDED marker up unchanged so the caller suspends too.
        if (outcome == B4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x4.k_2(outcome);
    }
}
