package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended authorize_0E7RQCE call on the PaymentSDKNetImpl held in this$0.
 */
public final class PaymentSDKNetImplAuthorizeCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl this$0;

    public PaymentSDKNetImplAuthorizeCont(PaymentSDKNetImpl paymentSDKNetImpl, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // This object is the continuation, so the call resumes from the label and result kept
        // here.
        Object authorize_0E7RQCE = this.this$0.authorize_0E7RQCE(null, null, this);
        // Return the COROUTINE_SUSPENDED marker unwrapped so the caller suspends too.
        if (authorize_0E7RQCE == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return authorize_0E7RQCE;
        }
        return new BoxedResult(authorize_0E7RQCE);
    }
}
