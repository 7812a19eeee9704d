package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for an authorOrder call on netReq that has suspended. That method reads
 * label and result back when it resumes.
 */
public final class PayNetReqAuthorOrderCont extends ContinuationBase {
    public int label;
    public Object result;
    public final IPayNetReqDefaultImpl netReq;

    public PayNetReqAuthorOrderCont(IPayNetReqDefaultImpl payNetReqDefaultImpl, Continuation<Object> continuation) {
        super(continuation);
        this.netReq = payNetReqDefaultImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Passing this object as the continuation lets the call resume from the state kept in
        // label and result.
        Object outcome = ((com.taptap.payment.protocol.INetReq) this.netReq).authorOrder(null, null, this);
        // The COROUTINE_SUSPENDED marker must go up unwrapped so the caller suspends too. Wrapped,
        // it would look like a finished value.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
