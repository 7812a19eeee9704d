/*
 * Runs Alipay's PayTask.payV2 as a two-argument coroutine body. invoke calls create to get a fresh
 * copy bound to the given continuation, then runs invokeSuspend on it. invokeSuspend rethrows a
 * failed resume value and otherwise returns whatever payV2 yields for the activity's order string.
 * There is no suspension point, so the body finishes in a single step.
 */
package com.taptap.payment.alipaycn;

import coroutineimpl.SuspendLambdaBase;

import com.alipay.sdk.app.PayTask;

import kotlin.coroutines.Continuation;
import app.function.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

// Runs the blocking Alipay payV2 call for the activity's order inside a coroutine.
public final class AlipayPayV2Lambda extends SuspendLambdaBase implements Function2 {
    public final PayTask payTask;
    public final AlipayCNNativeActivity activity;

    public AlipayPayV2Lambda(PayTask payTask, AlipayCNNativeActivity activity, Continuation<Object> completion) {
        super(2, completion);
        this.payTask = payTask;
        this.activity = activity;
    }

    @Override
    public final Continuation<Object> create(Object value, Continuation<Object> completion) {
        // The scope value is ignored. The new instance shares the same PayTask and activity
        // references.
        return new AlipayPayV2Lambda(payTask, activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AlipayPayV2Lambda) create((CoroutineScope) scope, (Continuation<Object>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        // The order string is read when the body runs, not when the lambda is built.
        String orderInfoStr = activity.orderInfoStr;
        return payTask.payV2(orderInfoStr, true);
    }
}
