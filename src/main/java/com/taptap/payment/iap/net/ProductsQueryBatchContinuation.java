package com.taptap.payment.iap.net;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import coroutineimpl.ContinuationBase;
import coroutineimpl.BoxedResult;

/* Continuation state for the suspending IAPNet.Products queryBatch call. */
public final class ProductsQueryBatchContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final IAPNet.Products products;

    public ProductsQueryBatchContinuation(IAPNet.Products products, Continuation<Object> completion) {
        super(completion);
        this.products = products;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // This sets the top bit and keeps the low 31 bits, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // queryBatch is called on the Products instance by its JVM name.
        Object value = this.products.queryBatch(null, null, this);
        // The suspension marker is returned unchanged; other values are wrapped in a new BoxedResult.
        return value == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? value : new BoxedResult(value);
    }
}
