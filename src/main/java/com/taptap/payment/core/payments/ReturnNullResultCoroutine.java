/*
 * Coroutine body that calls returnResult(null) on a GenericActivity. create binds the captured
 * activity to a new continuation, and invoke runs that copy's invokeSuspend at once. The body
 * finishes in one step and never suspends.
 */
package com.taptap.payment.core.payments;

import coroutineimpl.SuspendLambdaBase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReturnNullResultCoroutine extends SuspendLambdaBase implements Function2 {
    public final GenericActivity activity;

    public ReturnNullResultCoroutine(GenericActivity genericActivity, Continuation<Object> continuation) {
        super(2, continuation);
        this.activity = genericActivity;
    }

    @Override
    public final Continuation<Object> create(Object obj, Continuation<Object> continuation) {
        return new ReturnNullResultCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call runs on a new instance from create. invoke always returns Unit.INSTANCE, whatever the
        // body returns.
        ReturnNullResultCoroutine coroutine = (ReturnNullResultCoroutine) create((CoroutineScope) obj, (Continuation<Object>) continuation);
        Object unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // invoke supplies Unit.INSTANCE, so this throws only if a failed Result reaches
        // invokeSuspend directly.
        ResultKt.throwOnFailure(obj);
        // Null is the result argument, the same call ReturnResultCoroutine makes; activity must be
        // non-null.
        this.activity.returnResult(null);
        return Unit.INSTANCE;
    }
}
