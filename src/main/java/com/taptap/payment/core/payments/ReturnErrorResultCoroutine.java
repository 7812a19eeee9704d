/*
 * Coroutine body that hands an error to a GenericActivity through returnResult. The activity and
 * the Throwable are captured at construction, and create copies both into a fresh instance for
 * each launch. invoke runs that instance straight away, so returnResult is called once per invoke
 * without suspending.
 */
package com.taptap.payment.core.payments;

import coroutineimpl.SuspendLambdaBase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReturnErrorResultCoroutine extends SuspendLambdaBase implements Function2 {
    public final GenericActivity activity;
    public final Throwable error;

    public ReturnErrorResultCoroutine(GenericActivity genericActivity, Throwable th, Continuation<Object> continuation) {
        super(2, continuation);
        this.activity = genericActivity;
        this.error = th;
    }

    @Override
    public final Continuation<Object> create(Object obj, Continuation<Object> continuation) {
        // The scope argument obj is dropped; only the continuation is new.
        return new ReturnErrorResultCoroutine(this.activity, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call runs on a new instance from create. The body's return value is dropped, so
        // invoke always yields Unit.INSTANCE.
        ReturnErrorResultCoroutine coroutine = (ReturnErrorResultCoroutine) create((CoroutineScope) obj, (Continuation<Object>) continuation);
        Object unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // error is passed on as it is, including null; a null activity throws NullPointerException
        // here.
        this.activity.returnResult(this.error);
        return Unit.INSTANCE;
    }
}
