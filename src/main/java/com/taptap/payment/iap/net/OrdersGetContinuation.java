package com.taptap.payment.iap.net;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import coroutineimpl.ContinuationBase;
import coroutineimpl.BoxedResult;

/* Continuation state for the suspending IAPNet.Orders get call. */
public final class OrdersGetContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final IAPNet.Orders orders;

    public OrdersGetContinuation(IAPNet.Orders orders, Continuation<Object> completion) {
        super(completion);
        this.orders = orders;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is stored before re-entry because this object is passed to
        // get.
        this.result = obj;
        // This sets the sign bit, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object value = this.orders.get(null, 0L, this);
        // The suspension marker passes through untouched; anything else becomes a new BoxedResult.
        return value == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? value : new BoxedResult(value);
    }
}
