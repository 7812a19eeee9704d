package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.json.JSONException;

/**
 * Saved state for a suspended createTrade call on the PaymentNetProxy in proxy.
 */
public final class PaymentNetProxyCreateTradeCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentNetProxy proxy;

    public PaymentNetProxyCreateTradeCont(PaymentNetProxy paymentNetProxy, Continuation<Object> continuation) {
        super(continuation);
        this.proxy = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.proxy.createTrade(null, this);
        // Pass the COROUTINE_SUSPENDED marker through unwrapped so the caller suspends as well.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return new BoxedResult(outcome);
    }
}
