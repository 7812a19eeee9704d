/*
 * Starts an activity from a prepared Intent as a two-argument coroutine body. invoke calls create
 * to get a fresh copy bound to the supplied continuation, runs invokeSuspend on it, and returns
 * Unit. invokeSuspend rethrows a failed resume value before it calls startActivity, so a failure
 * stops the launch.
 */
package com.taptap.payment.alipaycn;

import coroutineimpl.SuspendLambdaBase;

import android.app.Activity;
import android.content.Intent;

import kotlin.coroutines.Continuation;
import app.function.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

// Starts the given intent from the activity inside a coroutine.
public final class StartActivityLambda extends SuspendLambdaBase implements Function2 {
    public final Activity activity;
    public final Intent intent;

    public StartActivityLambda(Activity activity, Intent intent, Continuation<Object> completion) {
        super(2, completion);
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final Continuation<Object> create(Object value, Continuation<Object> completion) {
        // The scope value is ignored. The copy keeps the same activity and intent references.
        return new StartActivityLambda(this.activity, this.intent, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        StartActivityLambda lambda = (StartActivityLambda) create((CoroutineScope) scope, (Continuation<Object>) completion);
        Object unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped. This loses nothing, because it returns
        // Unit.INSTANCE on every path that does not throw.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // If resumed with a failure, this throws, and startActivity is never reached.
        ResultKt.throwOnFailure(object);
        this.activity.startActivity(this.intent);
        return Unit.INSTANCE;
    }
}
