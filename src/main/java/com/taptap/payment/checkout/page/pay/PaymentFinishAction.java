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
    public final Continuation<Object> create(Object obj, Continuation<Object> continuation){
        // obj is ignored. Each run only calls paymentFinish on the captured page.
        return new PaymentFinishAction(page, continuation);
    }
    
    @Override
    public final Object invoke(Object obj, Object obj1){
        return ((PaymentFinishAction)create(obj, (Continuation<Object>)obj1)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object obj){
        ResultKt.throwOnFailure(obj);
        page.paymentFinish();
        return Unit.INSTANCE;
    }
}
