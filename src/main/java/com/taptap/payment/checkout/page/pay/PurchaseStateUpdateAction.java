/*
 * Forwards each purchase status it receives to PayPage.updatePurchaseState inside a coroutine.
 * invoke hands the status to create, which stores it on a new instance bound to the same page, and
 * invokeSuspend casts it back and applies it.
 */
package com.taptap.payment.checkout.page.pay;

import kotlin.coroutines.Continuation;

import coroutineimpl.SuspendLambdaBase;

import kotlin.jvm.functions.Function2;

import com.taptap.payment.checkout.net.entity.PurchaseStatusEnum;

import kotlin.ResultKt;
import kotlin.Unit;

public final class PurchaseStateUpdateAction extends SuspendLambdaBase implements Function2 {
    
    /**
     * Holds the status for one run. It is null until create sets it.
     */
    public Object status;
    public final PayPage page;
    
    public PurchaseStateUpdateAction(PayPage payPage, Continuation<Object> continuation){
        super(2, continuation);
        this.page = payPage;
    }
    
    @Override
    public final Continuation<Object> create(Object status, Continuation<Object> continuation){
        PurchaseStateUpdateAction purchaseStateUpdateAction = new PurchaseStateUpdateAction(page, continuation);
        // The new status is stored on the instance because invoke always passes the
        // same fixed value to invokeSuspend.
        purchaseStateUpdateAction.status = status;
        return purchaseStateUpdateAction;
    }
    
    @Override
    public final Object invoke(Object status, Object continuation){
        return ((PurchaseStateUpdateAction)create(status, (Continuation<Object>)continuation)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object result){
        ResultKt.throwOnFailure(result);
        // A value that is not a PurchaseStatusEnum throws ClassCastException here, while a null
        // one passes the cast and reaches updatePurchaseState as null.
        page.updatePurchaseState((PurchaseStatusEnum)status);
        return Unit.INSTANCE;
    }
}
