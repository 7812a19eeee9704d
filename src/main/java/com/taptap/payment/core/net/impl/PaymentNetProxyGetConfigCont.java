package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended getPaymentConfig_IoAF18A call on the PaymentNetProxy in this$0.
 */
public final class PaymentNetProxyGetConfigCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentNetProxy this$0;

    public PaymentNetProxyGetConfigCont(PaymentNetProxy paymentNetProxy, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The only argument is this object, which carries the label and result the call resumes
        // from.
        Object paymentConfig_IoAF18A = this.this$0.getPaymentConfig_IoAF18A(this);
        // The COROUTINE_SUSPENDED marker goes back unwrapped; finished values are wrapped below.
        if (paymentConfig_IoAF18A == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return paymentConfig_IoAF18A;
        }
        return new BoxedResult(paymentConfig_IoAF18A);
    }
}
