package com.taptap.payment.core.net.impl;

/**
 * Saved state for a suspended authorize_0E7RQCE call on the PaymentSDKNetImpl held in netImpl.
 */
public final class PaymentSDKNetImplAuthorizeCont extends C4.c_2 {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl netImpl;

    public PaymentSDKNetImplAuthorizeCont(PaymentSDKNetImpl paymentSDKNetImpl, A4.e_2 continuation) {
        super(continuation);
        this.netImpl = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // This object is the continuation, so the call resumes from the label and result kept
        // here.
        Object outcome = this.netImpl.authorize_0E7RQCE(null, null, this);
        // Return the COROUTINE_SUSPENDED marker unwrapped so the caller suspends too.
        if (outcome == B4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x4.k_2(outcome);
    }
}
