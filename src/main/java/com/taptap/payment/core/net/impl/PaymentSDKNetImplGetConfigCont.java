package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended getPaymentConfig_IoAF18A call on the PaymentSDKNetImpl in this$0.
 */
public final class PaymentSDKNetImplGetConfigCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentSDKNetImpl this$0;

    public PaymentSDKNetImplGetConfigCont(PaymentSDKNetImpl paymentSDKNetImpl, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = paymentSDKNetImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The only argument is this object, which carries the label and result the call resumes
        // from.
        Object paymentConfig_IoAF18A = this.this$0.getPaymentConfig_IoAF18A(this);
        // Return the COROUTINE_SUSPENDED marker as is; finished values are wrapped below.
        if (paymentConfig_IoAF18A == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return paymentConfig_IoAF18A;
        }
        return new BoxedResult(paymentConfig_IoAF18A);
    }
}
