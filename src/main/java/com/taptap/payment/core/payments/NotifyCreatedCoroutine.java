/*
 * Coroutine body that tells a TapTapPaymentListener that a transaction was created. The listener
 * and transaction are captured at construction, and create copies them into each new instance.
 * invoke builds one of these with the given scope and continuation and runs invokeSuspend
 * directly, which calls onTransactionCreated once and finishes without suspending.
 */
package com.taptap.payment.core.payments;

import com.taptap.payment.core.api.TapTapPaymentListener;
import com.taptap.payment.protocol.bean.TapTapTransaction;
import coroutineimpl.SuspendLambdaBase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NotifyCreatedCoroutine extends SuspendLambdaBase implements Function2 {
    public final TapTapPaymentListener listener;
    public final TapTapTransaction transaction;

    public NotifyCreatedCoroutine(TapTapPaymentListener tapTapPaymentListener, TapTapTransaction tapTapTransaction, Continuation<Object> continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.listener = tapTapPaymentListener;
        this.transaction = tapTapTransaction;
    }

    @Override
    public final Continuation<Object> create(Object obj, Continuation<Object> continuation) {
        // The scope argument obj is not kept, so copies differ only in their continuation.
        return new NotifyCreatedCoroutine(this.listener, this.transaction, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A new instance is built per call. Unit.INSTANCE is always returned, even though the body
        // returns it too.
        NotifyCreatedCoroutine coroutine = (NotifyCreatedCoroutine) create((CoroutineScope) obj, (Continuation<Object>) continuation);
        Object unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if obj holds a failed Result; invoke passes Unit.INSTANCE, so this path never
        // fires from invoke.
        ResultKt.throwOnFailure(obj);
        // listener must be non-null, or this throws NullPointerException; nothing here checks it.
        this.listener.onTransactionCreated(this.transaction);
        return Unit.INSTANCE;
    }
}
