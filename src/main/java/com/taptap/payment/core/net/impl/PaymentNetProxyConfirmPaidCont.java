package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended confirmPaid call on the PaymentNetProxy in proxy.
 */
public final class PaymentNetProxyConfirmPaidCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyConfirmPaidCont(PaymentNetProxy paymentNetProxy, Continuation<Object> continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Resumes through this object. The state the call continues from is the label and result
        // kept here, together with the arguments given.
        Object outcome = this.proxy.confirmPaid(null, null, null, 0L, this);
        // Only a finished value is wrapped; the COROUTINE_SUSPENDED marker goes up unchanged.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
