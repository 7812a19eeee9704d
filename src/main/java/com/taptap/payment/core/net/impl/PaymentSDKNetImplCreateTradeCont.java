package com.taptap.payment.core.net.impl;

import org.json.JSONException;

/**
 * Saved state for a suspended createTrade_gIAlu_s call on the PaymentSDKNetImpl in netImpl.
 */
public final class PaymentSDKNetImplCreateTradeCont extends C4.c_2 {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl netImpl;

    public PaymentSDKNetImplCreateTradeCont(PaymentSDKNetImpl paymentSDKNetImpl, A4.e_2 continuation) {
        super(continuation);
        this.netImpl = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.netImpl.createTrade_gIAlu_s(null, this);
        // The COROUTINE_SUSPENDED marker passes through unwrapped so the caller suspends as well.
        if (outcome == B4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x4.k_2(outcome);
    }
}
