package com.taptap.payment.core.net.impl;

/**
 * Saved state for a suspended authorize_0E7RQCE call on the PaymentNetProxy held in proxy.
 */
public final class PaymentNetProxyAuthorizeCont extends C4.c_2 {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyAuthorizeCont(PaymentNetProxy paymentNetProxy, A4.e_2 continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // This object is passed as the continuation so the call resumes with the label and result
        // kept here.
        Object outcome = this.proxy.authorize_0E7RQCE(null, null, this);
        // Return the COROUTINE_SUSPENDED marker as is. Only a completed value gets wrapped below.
        if (outcome == B4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x4.k_2(outcome);
    }
}
