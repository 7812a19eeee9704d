package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended cancel call on the PaymentNetProxy in proxy.
 */
public final class PaymentNetProxyCancelCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyCancelCont(PaymentNetProxy paymentNetProxy, Continuation<Object> continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Handing over this object lets the resumed call pick up the label and result stored here.
        Object outcome = this.proxy.cancel(null, null, null, this);
        // The COROUTINE_SUSPENDED marker passes straight up; wrapping it would end the call early.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
