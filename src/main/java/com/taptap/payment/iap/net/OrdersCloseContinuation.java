package com.taptap.payment.iap.net;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import coroutineimpl.ContinuationBase;
import coroutineimpl.BoxedResult;

/* Continuation state for the suspending IAPNet.Orders close call. */
public final class OrdersCloseContinuation extends ContinuationBase {
    /**
     * Only the low 31 bits hold the state; invokeSuspend sets the top bit on every re-entry.
     */
    public int label;
    public Object result;
    public final IAPNet.Orders orders;

    public OrdersCloseContinuation(IAPNet.Orders orders, Continuation<Object> completion) {
        super(completion);
        this.orders = orders;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit is set and the low 31 bits are kept, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object value = this.orders.close(null, this);
        // The suspension marker is returned as is; any other value is wrapped in a new BoxedResult.
        return value == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? value : new BoxedResult(value);
    }
}
