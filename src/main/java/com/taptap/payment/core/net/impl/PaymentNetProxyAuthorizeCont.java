package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended authorize call on the PaymentNetProxy held in proxy.
 */
public final class PaymentNetProxyAuthorizeCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyAuthorizeCont(PaymentNetProxy paymentNetProxy, Continuation<Object> continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // This object is passed as the continuation so the call resumes with the label and result
        // kept here.
        Object outcome = this.proxy.authorize(null, null, this);
        // Return the COROUTINE_SUSPENDED marker as is. Only a completed value gets wrapped below.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
