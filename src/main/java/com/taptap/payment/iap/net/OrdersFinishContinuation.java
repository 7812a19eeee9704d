package com.taptap.payment.iap.net;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import coroutineimpl.ContinuationBase;
import coroutineimpl.BoxedResult;

/* Continuation state for the suspending IAPNet.Orders finish call. */
public final class OrdersFinishContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final IAPNet.Orders orders;

    public OrdersFinishContinuation(IAPNet.Orders orders, Continuation<Object> completion) {
        super(completion);
        this.orders = orders;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is stored before re-entry because this object is passed to
        // finish.
        this.result = obj;
        // This sets the sign bit, so label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        Object value = this.orders.finish(null, null, this);
        // The suspension marker passes through untouched; anything else becomes a new BoxedResult.
        return value == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? value : new BoxedResult(value);
    }
}
