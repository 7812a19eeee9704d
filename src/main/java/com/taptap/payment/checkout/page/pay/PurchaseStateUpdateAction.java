package com.taptap.payment.checkout.page.pay;

import A4.e_2;

import C4.j_2;

import I4.c_2;

import com.taptap.payment.checkout.net.entity.PurchaseStatusEnum;

import x4.C;

public final class PurchaseStateUpdateAction extends j_2 implements c_2 {
    
    public Object status;
    public final PayPage page;
    
    public PurchaseStateUpdateAction(PayPage payPage, e_2 continuation){
        super(2, continuation);
        this.page = payPage;
    }
    
    @Override
    public final e_2 create(Object status, e_2 continuation){
        PurchaseStateUpdateAction purchaseStateUpdateAction = new PurchaseStateUpdateAction(page, continuation);
        // The new status is stored on the instance because invoke always passes the
        // same fixed value to invokeSuspend.
        purchaseStateUpdateAction.status = status;
        return purchaseStateUpdateAction;
    }
    
    @Override
    public final Object invoke(Object status, Object continuation){
        return ((PurchaseStateUpdateAction)create(status, (e_2)continuation)).invokeSuspend(C.a);
    }
    
    @Override
    public final Object invokeSuspend(Object result){
        k1.e_2.m(result);
        // A status of another type throws ClassCastException. A null status reaches
        // updatePurchaseState unchanged.
        page.updatePurchaseState((PurchaseStatusEnum)status);
        return C.a;
    }
}
