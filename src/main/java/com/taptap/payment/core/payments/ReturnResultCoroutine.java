/*
 * Coroutine body that calls returnResult(null) on the captured GenericActivity, taking the same
 * steps as ReturnNullResultCoroutine. invoke creates a fresh instance bound to the given
 * continuation and runs its body at once, which returns Unit.INSTANCE without suspending.
 */
package com.taptap.payment.core.payments;

import coroutineimpl.SuspendLambdaBase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReturnResultCoroutine extends SuspendLambdaBase implements Function2 {
    public final GenericActivity activity;

    public ReturnResultCoroutine(GenericActivity genericActivity, Continuation<Object> continuation) {
        super(2, continuation);
        this.activity = genericActivity;
    }

    @Override
    public final Continuation<Object> create(Object obj, Continuation<Object> continuation) {
        // Only activity carries over to the copy; the scope argument obj is not kept.
        return new ReturnResultCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call runs on a new instance from create. invoke always returns Unit.INSTANCE, whatever the
        // body returns.
        ReturnResultCoroutine coroutine = (ReturnResultCoroutine) create((CoroutineScope) obj, (Continuation<Object>) continuation);
        Object unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // No value of its own is passed back, only null; a null activity throws
        // NullPointerException here.
        this.activity.returnResult(null);
        return Unit.INSTANCE;
    }
}
