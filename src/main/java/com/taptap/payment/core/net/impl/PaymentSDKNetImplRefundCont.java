package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.json.JSONException;

/**
 * Saved state for a suspended refund_BWLJW6A call on the PaymentSDKNetImpl in this$0.
 */
public final class PaymentSDKNetImplRefundCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl this$0;

    public PaymentSDKNetImplRefundCont(PaymentSDKNetImpl paymentSDKNetImpl, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        Object refund_BWLJW6A = this.this$0.refund_BWLJW6A(null, null, null, this);
        // Return the COROUTINE_SUSPENDED marker unchanged; only a finished value is wrapped.
        if (refund_BWLJW6A == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return refund_BWLJW6A;
        }
        return new BoxedResult(refund_BWLJW6A);
    }
}
