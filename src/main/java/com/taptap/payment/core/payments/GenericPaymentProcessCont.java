/*
 * Holds the saved state of a GenericPayment.processPayment call across a suspension and re-enters
 * that method when resumed. invokeSuspend stores the resume value, sets the top bit of label, and
 * calls processPayment again with this object as its continuation. A suspension marker passes
 * straight back; any other outcome is wrapped in BoxedResult.
 */
package com.taptap.payment.core.payments;

import com.taptap.payment.protocol.bean.TapTapTransaction;
import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended processPayment call on owner.
 */
public final class GenericPaymentProcessCont extends ContinuationBase {
    public int label;
    public Object result;
    /**
     * payment and transaction are neither read nor written anywhere inside this class.
     */
    public GenericPayment payment;
    public final GenericPayment owner;
    public TapTapTransaction transaction;

    public GenericPaymentProcessCont(GenericPayment genericPayment, Continuation<Object> continuation) {
        super(continuation);
        this.owner = genericPayment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.processPayment(null, null, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
