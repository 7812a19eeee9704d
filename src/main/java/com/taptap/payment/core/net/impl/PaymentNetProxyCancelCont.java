package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended cancel_BWLJW6A call on the PaymentNetProxy in this$0.
 */
public final class PaymentNetProxyCancelCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentNetProxy this$0;

    public PaymentNetProxyCancelCont(PaymentNetProxy paymentNetProxy, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Handing over this object lets the resumed call pick up the label and result stored here.
        Object cancel_BWLJW6A = this.this$0.cancel_BWLJW6A(null, null, null, this);
        // The COROUTINE_SUSPENDED marker passes straight up; wrapping it would end the call early.
        if (cancel_BWLJW6A == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return cancel_BWLJW6A;
        }
        return new BoxedResult(cancel_BWLJW6A);
    }
}
