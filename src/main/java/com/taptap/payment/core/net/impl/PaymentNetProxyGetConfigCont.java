package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended getPaymentConfig call on the PaymentNetProxy in proxy.
 */
public final class PaymentNetProxyGetConfigCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyGetConfigCont(PaymentNetProxy paymentNetProxy, Continuation<Object> continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // The only argument is this object, which carries the label and result the call resumes
        // from.
        Object outcome = this.proxy.getPaymentConfig(this);
        // The COROUTINE_SUSPENDED marker goes back unwrapped; finished values are wrapped below.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
