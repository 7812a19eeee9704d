package com.taptap.payment.checkout.page.pay;

import A4.e_2;

import C4.j_2;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

public final class PaymentFinishAction extends j_2 implements Function2 {
    
    public final PayPage page;
    
    public PaymentFinishAction(PayPage payPage, e_2 continuation){
        super(2, continuation);
        this.page = payPage;
    }
    
    @Override
    public final e_2 create(Object obj, e_2 continuation){
        // obj is ignored. Each run only calls paymentFinish on the captured page.
        return new PaymentFinishAction(page, continuation);
    }
    
    @Override
    public final Object invoke(Object obj, Object obj1){
        return ((PaymentFinishAction)create(obj, (e_2)obj1)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object obj){
        ResultKt.throwOnFailure(obj);
        page.paymentFinish();
        return Unit.INSTANCE;
    }
}
