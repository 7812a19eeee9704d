package com.taptap.payment.core.net.impl;

/**
 * Saved state for a suspended getPaymentConfig_IoAF18A call on the PaymentSDKNetImpl in netImpl.
 */
public final class PaymentSDKNetImplGetConfigCont extends C4.c_2 {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl netImpl;

    public PaymentSDKNetImplGetConfigCont(PaymentSDKNetImpl paymentSDKNetImpl, A4.e_2 continuation) {
        super(continuation);
        this.netImpl = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The only argument is this object, which carries the label and result the call resumes
        // from.
        Object outcome = this.netImpl.getPaymentConfig_IoAF18A(this);
        // Return the COROUTINE_SUSPENDED marker as is; finished values are wrapped below.
        if (outcome == B4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x4.k_2(outcome);
    }
}
