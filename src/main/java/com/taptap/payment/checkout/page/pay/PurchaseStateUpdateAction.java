package com.taptap.payment.checkout.page.pay;

import kotlin.coroutines.Continuation;

import coroutineimpl.SuspendLambdaBase;

import kotlin.jvm.functions.Function2;

import com.taptap.payment.checkout.net.entity.PurchaseStatusEnum;

import kotlin.ResultKt;
import kotlin.Unit;

public final class PurchaseStateUpdateAction extends SuspendLambdaBase implements Function2 {
    
    public Object status;
    public final PayPage page;
    
    public PurchaseStateUpdateAction(PayPage payPage, Continuation<Object> continuation){
        super(2, continuation);
        this.page = payPage;
    }
    
    @Override
    public final Continuation<Object> create(Object obj, Continuation<Object> continuation){
        PurchaseStateUpdateAction purchaseStateUpdateAction = new PurchaseStateUpdateAction(page, continuation);
        // obj is the new status. It is stored on the instance because invoke always passes the
        // same fixed value to invokeSuspend.
        purchaseStateUpdateAction.status = obj;
        return purchaseStateUpdateAction;
    }
    
    @Override
    public final Object invoke(Object obj, Object obj1){
        return ((PurchaseStateUpdateAction)create(obj, (Continuation<Object>)obj1)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object obj){
        ResultKt.throwOnFailure(obj);
        // A status of another type throws ClassCastException. A null status reaches
        // updatePurchaseState unchanged.
        page.updatePurchaseState((PurchaseStatusEnum)status);
        return Unit.INSTANCE;
    }
}
