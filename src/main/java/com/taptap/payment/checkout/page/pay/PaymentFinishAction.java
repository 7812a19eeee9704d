/*
 * Runs PayPage.paymentFinish from coroutine code as a two-argument suspend lambda that captures
 * the page. Its body runs straight through when invoked and returns Unit.
 */
package com.taptap.payment.checkout.page.pay;

import kotlin.coroutines.Continuation;

import coroutineimpl.SuspendLambdaBase;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

public final class PaymentFinishAction extends SuspendLambdaBase implements Function2 {
    
    public final PayPage page;
    
    public PaymentFinishAction(PayPage payPage, Continuation<Object> continuation){
        super(2, continuation);
        this.page = payPage;
    }
    
    @Override
    public final Continuation<Object> create(Object value, Continuation<Object> continuation){
        // value is ignored. Each run only calls paymentFinish on the captured page.
        return new PaymentFinishAction(page, continuation);
    }
    
    @Override
    public final Object invoke(Object value, Object continuation){
        // invoke runs on a new copy, leaving this instance unchanged for later calls.
        return ((PaymentFinishAction)create(value, (Continuation<Object>)continuation)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object result){
        // A failed resume value is rethrown here, and paymentFinish is then skipped.
        ResultKt.throwOnFailure(result);
        page.paymentFinish();
        return Unit.INSTANCE;
    }
}
