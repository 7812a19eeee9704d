package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.json.JSONException;

/**
 * Saved state for a suspended createTrade call on the PaymentSDKNetImpl in netImpl.
 */
public final class PaymentSDKNetImplCreateTradeCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl netImpl;

    public PaymentSDKNetImplCreateTradeCont(PaymentSDKNetImpl paymentSDKNetImpl, Continuation<Object> continuation) {
        super(continuation);
        this.netImpl = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.netImpl.createTrade(null, this);
        // The COROUTINE_SUSPENDED marker passes through unwrapped so the caller suspends as well.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
