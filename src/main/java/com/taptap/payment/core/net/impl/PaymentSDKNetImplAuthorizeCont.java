package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended authorize call on the PaymentSDKNetImpl held in netImpl.
 */
public final class PaymentSDKNetImplAuthorizeCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl netImpl;

    public PaymentSDKNetImplAuthorizeCont(PaymentSDKNetImpl paymentSDKNetImpl, Continuation<Object> continuation) {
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
        Object outcome = this.netImpl.authorize(null, null, this);
        // Return the COROUTINE_SUSPENDED marker unwrapped so the caller suspends too.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
