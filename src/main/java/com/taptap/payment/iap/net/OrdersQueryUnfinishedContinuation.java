package com.taptap.payment.iap.net;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import coroutineimpl.ContinuationBase;
import coroutineimpl.BoxedResult;

/* Continuation state for the suspending IAPNet.Orders queryUnfinished call. */
public final class OrdersQueryUnfinishedContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final IAPNet.Orders orders;

    public OrdersQueryUnfinishedContinuation(IAPNet.Orders orders, Continuation<Object> completion) {
        super(completion);
        this.orders = orders;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // This sets the top bit without touching the low 31 bits, so label 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        Object value = this.orders.queryUnfinished(null, null, this);
        // The suspension marker is returned unchanged; other values are wrapped in a new BoxedResult.
        return value == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? value : new BoxedResult(value);
    }
}
