package com.taptap.payment.core.net.impl;

/**
 * Saved state for a suspended queryPayInfo_gIAlu_s call on the PaymentNetProxy in proxy.
 */
public final class PaymentNetProxyQueryPayInfoCont extends C4.c_2 {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyQueryPayInfoCont(PaymentNetProxy paymentNetProxy, A4.e_2 continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Passing this object lets the resumed call continue from the label and result saved here.
        Object outcome = this.proxy.queryPayInfo_gIAlu_s(null, this);
        // The COROUTINE_SUSPENDED marker must not be wrapped, or it would be taken as a finished
        // value.
        if (outcome == B4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x4.k_2(outcome);
    }
}
