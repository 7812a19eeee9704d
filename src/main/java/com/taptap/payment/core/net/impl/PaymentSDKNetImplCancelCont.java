package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended cancel call on the PaymentSDKNetImpl in netImpl.
 */
public final class PaymentSDKNetImplCancelCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl netImpl;

    public PaymentSDKNetImplCancelCont(PaymentSDKNetImpl paymentSDKNetImpl, Continuation<Object> continuation) {
        super(continuation);
        this.netImpl = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Handing over this object lets the resumed call use the label and result stored here.
        Object outcome = this.netImpl.cancel(null, null, null, this);
        // The COROUTINE_SUSPENDED marker goes up as is; wrapping it would end the call early.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
