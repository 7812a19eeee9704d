/*
 * Coroutine body that launches GenericActivity for a generic payment provider. It reads the
 * Activity from the payment's context reference. If one is there, it builds an Intent with the
 * provider URL, the transaction id, the payment method, whether an auth code is needed and the key
 * that names it, then starts the activity. create copies the four captured values into a new
 * instance, and invoke returns that instance's body result directly.
 */
package com.taptap.payment.core.payments;

import android.app.Activity;
import android.content.Intent;
import com.taptap.payment.protocol.bean.PaymentMethodBean;
import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean;
import com.taptap.payment.protocol.bean.ProviderParamsBean;
import com.taptap.payment.protocol.bean.TapTapTransaction;
import coroutineimpl.SuspendLambdaBase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartGenericActivityCoroutine extends SuspendLambdaBase implements Function2 {
    public final ProcessPaymentParamsBean processParams;
    public final ProviderParamsBean.Generic providerParams;
    public final TapTapTransaction transaction;
    public final GenericPayment payment;

    public StartGenericActivityCoroutine(GenericPayment genericPayment, ProviderParamsBean.Generic generic, TapTapTransaction tapTapTransaction, ProcessPaymentParamsBean processPaymentParamsBean, Continuation<Object> continuation) {
        super(2, continuation);
        this.payment = genericPayment;
        this.providerParams = generic;
        this.transaction = tapTapTransaction;
        this.processParams = processPaymentParamsBean;
    }

    @Override
    public final Continuation<Object> create(Object obj, Continuation<Object> continuation) {
        return new StartGenericActivityCoroutine(this.payment, this.providerParams, this.transaction, this.processParams, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Unlike the other coroutines, this returns the body's result. The caller sees null when
        // no activity was available and Unit.INSTANCE once one was started.
        return ((StartGenericActivityCoroutine) create((CoroutineScope) obj, (Continuation<Object>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        GenericPayment genericPayment = this.payment;
        // context.get() can yield null, which skips the launch entirely; it is read once per run.
        Activity activity = genericPayment.context.get();
        Object started;
        if (activity != null) {
            Intent intent = new Intent(activity, GenericActivity.class);
            ProviderParamsBean.Generic provider = this.providerParams;
            // providerParams, transaction and processParams are used without null checks, so each
            // must be non-null here.
            intent.putExtra("url", provider.getUrl());
            intent.putExtra("order", this.transaction.getTransactionId());
            ProcessPaymentParamsBean process = this.processParams;
            intent.putExtra("method", process.getPaymentMethod());
            // needAuthCode is true only for the AUTO_DEBIT_ADD method type; every other type sends
            // false.
            intent.putExtra("needAuthCode", process.getPaymentMethodType() == PaymentMethodBean.Type.AUTO_DEBIT_ADD);
            String authCodeField = provider.getAuthCodeField();
            // fall back to the default key when the provider names none
            intent.putExtra("genericAuthKey", authCodeField == null ? "authCode" : authCodeField);
            // startActivity runs on whatever thread calls invokeSuspend; nothing here switches
            // dispatcher.
            activity.startActivity(intent);
            started = Unit.INSTANCE;
        } else {
            // With no activity nothing is launched and the result is null, not Unit.INSTANCE.
            started = null;
        }
        return started;
    }
}
