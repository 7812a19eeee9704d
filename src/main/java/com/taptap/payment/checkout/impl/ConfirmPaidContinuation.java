/*
 * Continuation object for ConfirmPaymentManager.confirmPaid: it keeps the resume value and the
 * step label, and on resumption calls confirmPaid again with itself so that method can carry on
 * from where it stopped.
 */
package com.taptap.payment.checkout.impl;

import kotlin.coroutines.Continuation;

import coroutineimpl.ContinuationBase;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import coroutineimpl.BoxedResult;

// Resumes ConfirmPaymentManager.confirmPaid after a suspension.
public final class ConfirmPaidContinuation extends ContinuationBase {
    
    public Object result;
    public int label;
    public final ConfirmPaymentManager manager;
    
    public ConfirmPaidContinuation(ConfirmPaymentManager confirmPaymentManager, Continuation<Object> continuation){
        super(continuation);
        this.manager = confirmPaymentManager;
    }
    
    @Override
    public final Object invokeSuspend(Object result){
        this.result = result;
        // Setting the sign bit of label marks this call as a resumption. The other two arguments
        // are passed as null, so any state needed here has to come from this object.
        label |= Integer.MIN_VALUE;
        Object confirmPaid = manager.confirmPaid(null, null, this);
        // still suspended: pass the marker through unwrapped
        if(confirmPaid == IntrinsicsKt.getCOROUTINE_SUSPENDED()){
            return confirmPaid;
        }
        // A finished value is wrapped in BoxedResult before it is returned.
        return new BoxedResult(confirmPaid);
    }
}
