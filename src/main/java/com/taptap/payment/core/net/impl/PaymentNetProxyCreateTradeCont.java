package com.taptap.payment.core.net.impl;

import coroutineimpl.BoxedResult;
import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.json.JSONException;

/**
 * Saved state for a suspended createTrade_gIAlu_s call on the PaymentNetProxy in this$0.
 */
public final class PaymentNetProxyCreateTradeCont extends ContinuationBase {
    public int label;
    public Object result;
    public final PaymentNetProxy this$0;

    public PaymentNetProxyCreateTradeCont(PaymentNetProxy paymentNetProxy, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = paymentNetProxy;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        Object createTrade_gIAlu_s = this.this$0.createTrade_gIAlu_s(null, this);
        // Pass the COROUTINE_SUSPENDED marker through unwrapped so the caller suspends as well.
        if (createTrade_gIAlu_s == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return createTrade_gIAlu_s;
        }
        return new BoxedResult(createTrade_gIAlu_s);
    }
}
