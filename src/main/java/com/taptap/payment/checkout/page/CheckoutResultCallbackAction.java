/*
 * Delivers a finished checkout's result to a registered callback from inside a coroutine. invoke
 * receives the result, and create stores it on a fresh copy tied to the same PaymentActivity.
 * invokeSuspend then marks the activity's payment as complete, copies the activity's extra onto
 * the result and hands it to the global callback if one is set.
 */
package com.taptap.payment.checkout.page;

import kotlin.coroutines.Continuation;

import coroutineimpl.SuspendLambdaBase;

import kotlin.jvm.functions.Function2;

import com.taptap.payment.checkout.impl.CheckoutResult;
import com.taptap.payment.checkout.impl.TapCheckoutResultInternalCallback;
import com.taptap.payment.checkout.impl.TapCheckoutResultInternalCallbackKt;

import kotlin.ResultKt;
import kotlin.Unit;

public final class CheckoutResultCallbackAction extends SuspendLambdaBase implements Function2 {
    
    /**
     * Set only by create and read back, with a cast, in invokeSuspend; it stays null on an
     * instance built straight from the constructor.
     */
    public Object checkoutResult;
    public final PaymentActivity activity;
    
    public CheckoutResultCallbackAction(PaymentActivity paymentActivity, Continuation<Object> continuation){
        super(2, continuation);
        this.activity = paymentActivity;
    }
    
    @Override
    public final Continuation<Object> create(Object result, Continuation<Object> continuation){
        CheckoutResultCallbackAction checkoutResultCallbackAction = new CheckoutResultCallbackAction(activity, continuation);
        // The result is stored on the new instance because invoke passes a fixed value
        // to invokeSuspend.
        checkoutResultCallbackAction.checkoutResult = result;
        return checkoutResultCallbackAction;
    }
    
    @Override
    public final Object invoke(Object result, Object continuation){
        return ((CheckoutResultCallbackAction)create(result, (Continuation<Object>)continuation)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object result){
        ResultKt.throwOnFailure(result);
        // A stored value of another type throws ClassCastException here. A null one fails at
        // setExtra instead.
        CheckoutResult checkoutResult = (CheckoutResult)this.checkoutResult;
        // The flag is set before the callback lookup, so it is set even when no callback is
        // registered.
        activity.paymentComplete = true;
        checkoutResult.setExtra(activity.getExtra());
        TapCheckoutResultInternalCallback tapCheckoutResultCallback = TapCheckoutResultInternalCallbackKt.getTapCheckoutResultCallback();
        // With no callback registered the result is dropped, though the activity stays marked
        // complete.
        if(tapCheckoutResultCallback != null){
            tapCheckoutResultCallback.onResult(checkoutResult);
        }
        return Unit.INSTANCE;
    }
}
