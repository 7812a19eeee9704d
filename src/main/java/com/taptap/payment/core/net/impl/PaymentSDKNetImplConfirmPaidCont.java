package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended confirmPaid_yxL6bBk call on the PaymentSDKNetImpl in this$0.
 */
public final class PaymentSDKNetImplConfirmPaidCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl this$0;

    public PaymentSDKNetImplConfirmPaidCont(PaymentSDKNetImpl paymentSDKNetImpl, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Resumes through this object. The resumed call continues from the label and result held
        // here, together with the arguments given.
        Object confirmPaid_yxL6bBk = this.this$0.confirmPaid_yxL6bBk(null, null, null, 0L, this);
        // Only a finished value is wrapped below; the COROUTINE_SUSPENDED marker is returned
        // unchanged.
        if (confirmPaid_yxL6bBk == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return confirmPaid_yxL6bBk;
        }
        return new BoxedResult(confirmPaid_yxL6bBk);
    }
}
