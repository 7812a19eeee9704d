package com.taptap.payment.alipaycn;

import com.taptap.payment.protocol.bean.TapTapTransaction;

import kotlin.coroutines.Continuation;
import coroutineimpl.ContinuationBase;
import coroutineimpl.BoxedResult;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended processPayment call. The transaction and tempArg fields keep
 * its locals alive across suspensions.
 */
public final class ProcessPaymentContinuation extends ContinuationBase {
    public TapTapTransaction transaction;
    public Object tempArg;
    public Object result;
    public int label;
    public final AlipayCNPayment payment;

    public ProcessPaymentContinuation(AlipayCNPayment payment, Continuation<Object> completion) {
        super(completion);
        this.payment = payment;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        // mark this call as a resumption of the suspended processPayment
        this.label |= Integer.MIN_VALUE;
        Object outcome = payment.processPayment(null, null, this);
        // The suspended marker passes through unchanged. Any finished value is wrapped in
        // BoxedResult.
        return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : new BoxedResult(outcome);
    }
}
