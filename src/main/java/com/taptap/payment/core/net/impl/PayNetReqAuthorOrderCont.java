package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for an authorOrder_0E7RQCE call on this$0 that has suspended. That method reads
 * label and result back when it resumes.
 */
public final class PayNetReqAuthorOrderCont extends ContinuationBase {
    public int label;
    public Object result;
    public final IPayNetReqDefaultImpl this$0;

    public PayNetReqAuthorOrderCont(IPayNetReqDefaultImpl payNetReqDefaultImpl, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = payNetReqDefaultImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Passing this object as the continuation lets the call resume from the state kept in
        // label and result.
        Object authorOrder_0E7RQCE = ((com.taptap.payment.protocol.INetReq) this.this$0).authorOrder(null, null, this);
        // The COROUTINE_SUSPENDED marker must go up unwrapped so the caller suspends too. Wrapped,
        // it would look like a finished value.
        if (authorOrder_0E7RQCE == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return authorOrder_0E7RQCE;
        }
        return new BoxedResult(authorOrder_0E7RQCE);
    }
}
