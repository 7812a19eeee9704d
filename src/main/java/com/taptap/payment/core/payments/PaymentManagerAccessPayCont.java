/*
 * Holds the saved state of a PaymentManager.pay call across a suspension. invokeSuspend records
 * the resume value in result, sets the top bit of label, then calls pay again with this object as
 * its continuation. COROUTINE_SUSPENDED is returned unchanged, and any other outcome is wrapped in
 * BoxedResult.
 */
package com.taptap.payment.core.payments;

import com.taptap.payment.protocol.bean.TapTapTransaction;
import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PaymentManagerAccessPayCont extends ContinuationBase {
    /**
     * callbackRef, paramsRef, manager and transaction are not touched anywhere inside this class.
     */
    public Object callbackRef;
    public int label;
    public PaymentManager manager;
    public Object paramsRef;
    public final PaymentManager paymentManager;
    public Object result;
    public TapTapTransaction transaction;

    public PaymentManagerAccessPayCont(PaymentManager paymentManager, Continuation<Object> continuation) {
        super(continuation);
        this.paymentManager = paymentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        // Calls the four-argument pay on paymentManager, with this object as the continuation.
        Object outcome = this.paymentManager.pay(null, null, null, null, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
