/*
 * Wraps one startActivity call as a two-argument suspend lambda, so coroutine code can launch an
 * activity with an intent captured at construction. Calling invoke builds a fresh copy through
 * create and runs its body at once; the body never suspends and returns Unit.
 */
package com.taptap.payment.checkout.api;

import kotlin.coroutines.Continuation;

import coroutineimpl.SuspendLambdaBase;

import kotlin.jvm.functions.Function2;

import android.app.Activity;
import android.content.Intent;

import kotlin.ResultKt;
import kotlin.Unit;

public final class CheckoutStartActivityAction extends SuspendLambdaBase implements Function2 {
    
    public final Activity activity;
    public final Intent intent;
    
    public CheckoutStartActivityAction(Activity activity, Intent intent, Continuation<Object> continuation){
        // The 2 is the lambda's arity, matching the two arguments of Function2.invoke.
        super(2, continuation);
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public final Continuation<Object> create(Object value, Continuation<Object> continuation){
        return new CheckoutStartActivityAction(activity, intent, continuation);
    }
    
    @Override
    public final Object invoke(Object value, Object continuation){
        // value is ignored here, so each invoke runs a fresh instance holding the same activity and
        // intent.
        return ((CheckoutStartActivityAction)create(value, (Continuation<Object>)continuation)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object result){
        // If the resume value carries a failure, it is rethrown here before the activity is
        // touched.
        ResultKt.throwOnFailure(result);
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
