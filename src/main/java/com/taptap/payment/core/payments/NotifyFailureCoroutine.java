/*
 * Coroutine body that reports a failed payment to a TapTapPaymentListener, passing both the
 * transaction and the PaymentException. create copies the three captured values into a new
 * instance bound to the given continuation, and invoke runs that instance's invokeSuspend at once.
 * onFailed is called a single time, and the body never suspends.
 */
package com.taptap.payment.core.payments;

import com.taptap.payment.core.api.TapTapPaymentListener;
import com.taptap.payment.protocol.bean.TapTapTransaction;
import com.taptap.payment.protocol.error.PaymentException;
import coroutineimpl.SuspendLambdaBase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NotifyFailureCoroutine extends SuspendLambdaBase implements Function2 {
    public final PaymentException cause;
    public final TapTapPaymentListener listener;
    public final TapTapTransaction transaction;

    public NotifyFailureCoroutine(TapTapPaymentListener tapTapPaymentListener, TapTapTransaction tapTapTransaction, PaymentException paymentException, Continuation<Object> continuation) {
        super(2, continuation);
        this.listener = tapTapPaymentListener;
        this.transaction = tapTapTransaction;
        this.cause = paymentException;
    }

    @Override
    public final Continuation<Object> create(Object obj, Continuation<Object> continuation) {
        // The scope argument obj is not stored, so only the continuation differs between copies.
        return new NotifyFailureCoroutine(this.listener, this.transaction, this.cause, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A new instance is built per call. Whatever the listener does, invoke returns Unit.INSTANCE.
        NotifyFailureCoroutine coroutine = (NotifyFailureCoroutine) create((CoroutineScope) obj, (Continuation<Object>) continuation);
        Object unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // With Unit.INSTANCE from invoke this never throws; a failed Result passed straight to
        // invokeSuspend would be rethrown before onFailed runs.
        ResultKt.throwOnFailure(obj);
        // Neither transaction nor cause is checked here; a null listener throws
        // NullPointerException.
        this.listener.onFailed(this.transaction, this.cause);
        return Unit.INSTANCE;
    }
}
