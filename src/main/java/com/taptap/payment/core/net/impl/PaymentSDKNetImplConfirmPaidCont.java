package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended confirmPaid call on the PaymentSDKNetImpl in netImpl.
 */
public final class PaymentSDKNetImplConfirmPaidCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl netImpl;

    public PaymentSDKNetImplConfirmPaidCont(PaymentSDKNetImpl paymentSDKNetImpl, Continuation<Object> continuation) {
        super(continuation);
        this.netImpl = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Resumes through this object. The resumed call continues from the label and result held
        // here, together with the arguments given.
        Object outcome = this.netImpl.confirmPaid(null, null, null, 0L, this);
        // Only a finished value is wrapped below; the COROUTINE_SUSPENDED marker is returned
        // unchanged.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
