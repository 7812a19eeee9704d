/*
 * Keeps the state of a suspended PaymentManager.pay call and resumes it. Unlike the other
 * continuation classes here, the resume value lands in request rather than in a result field.
 * invokeSuspend then sets the top bit of label and calls pay with three nulls and this object. It
 * returns COROUTINE_SUSPENDED unchanged and wraps anything else in BoxedResult.
 */
package com.taptap.payment.core.payments;

import android.app.Activity;
import com.taptap.payment.core.api.TapTapPaymentListener;
import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean;
import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Saved state for a suspended pay call. activity, queryRequest, currentQueryRequest and
 * tapTapPaymentListener hold values across the suspension.
 */
public final class PaymentManagerPayCont extends ContinuationBase {
    public Activity activity;
    public int label;
    /**
     * manager is separate from the final paymentManager and is never set inside this class.
     */
    public PaymentManager manager;
    public final PaymentManager paymentManager;
    public TapTapQueryInfoRequestBean queryRequest;
    public TapTapQueryInfoRequestBean currentQueryRequest;
    public Object request;
    public TapTapPaymentListener tapTapPaymentListener;

    public PaymentManagerPayCont(PaymentManager paymentManager, Continuation<Object> continuation) {
        super(continuation);
        this.paymentManager = paymentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.request = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.paymentManager.pay(null, null, null, this);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
