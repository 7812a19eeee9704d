package com.taptap.payment.checkout.page.pay;

import A4.e_2;

import C4.j_2;

import I4.c_2;

import x4.C;

public final class PaymentFinishAction extends j_2 implements c_2 {
    
    public final PayPage page;
    
    public PaymentFinishAction(PayPage payPage, e_2 continuation){
        super(2, continuation);
        this.page = payPage;
    }
    
    @Override
    public final e_2 create(Object value, e_2 continuation){
        // value is ignored. Each run only calls paymentFinish on the captured page.
        return new PaymentFinishAction(page, continuation);
    }
    
    @Override
    public final Object invoke(Object value, Object continuation){
        return ((PaymentFinishAction)create(value, (e_2)continuation)).invokeSuspend(C.a);
    }
    
    @Override
    public final Object invokeSuspend(Object result){
        k1.e_2.m(result);
        page.paymentFinish();
        return C.a;
    }
}
