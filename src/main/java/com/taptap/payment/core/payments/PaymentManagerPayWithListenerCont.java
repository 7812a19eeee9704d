package com.taptap.payment.core.payments;

import com.taptap.payment.core.api.TapTapPaymentListener;
import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended pay call. payRequest and tapTapPaymentListener hold values
 * across the suspension.
 */
public final class PaymentManagerPayWithListenerCont extends ContinuationBase {
    public int label;
    public PaymentManager manager;
    public Object payRequest;
    public final PaymentManager paymentManager;
    public Object request;
    public TapTapPaymentListener tapTapPaymentListener;

    public PaymentManagerPayWithListenerCont(PaymentManager paymentManager, Continuation<Object> continuation) {
        super(continuation);
        this.paymentManager = paymentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value goes into request; payRequest is a separate field.
        this.request = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.paymentManager.pay(null, null, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
