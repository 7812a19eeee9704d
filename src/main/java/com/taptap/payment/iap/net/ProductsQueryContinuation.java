package com.taptap.payment.iap.net;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import coroutineimpl.ContinuationBase;
import coroutineimpl.BoxedResult;

/* Continuation state for the suspending IAPNet.Products query call. */
public final class ProductsQueryContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final IAPNet.Products products;

    public ProductsQueryContinuation(IAPNet.Products products, Continuation<Object> completion) {
        super(completion);
        this.products = products;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is stored before re-entry because this object is passed to
        // query.
        this.result = obj;
        // This sets the sign bit, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object value = this.products.query(null, null, this);
        // The suspension marker passes through untouched; anything else becomes a new BoxedResult.
        return value == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? value : new BoxedResult(value);
    }
}
