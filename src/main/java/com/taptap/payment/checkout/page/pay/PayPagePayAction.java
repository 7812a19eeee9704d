/*
 * Starts a payment for the chosen method. invokeSuspend records the method and provider for
 * session timing, then puts the view model into the processing state and emits that state as an
 * event. Finally it passes TapTapPayment.pay a request built from the transaction id and the
 * method's fields, along with a listener made from the same view model and method. It returns Unit
 * once pay returns and never suspends.
 */
package com.taptap.payment.checkout.page.pay;

import android.app.Activity;

import kotlin.coroutines.Continuation;

import coroutineimpl.SuspendLambdaBase;

import kotlin.jvm.functions.Function2;

import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams;
import com.taptap.payment.checkout.net.entity.PurchaseStatusEnum;
import com.taptap.payment.checkout.track.CheckOutTechnologyTrack;
import com.taptap.payment.core.api.TapTapPayment;
import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean;
import com.taptap.payment.protocol.bean.PaymentMethodBean;

import kotlin.ResultKt;
import kotlin.Unit;

public final class PayPagePayAction extends SuspendLambdaBase implements Function2 {
    
    public final Activity activity;
    public final PaymentMethodBean bean;
    public final PayPageViewModel model;
    
    public PayPagePayAction(PaymentMethodBean bean, PayPageViewModel model, Activity activity, Continuation<Object> continuation){
        super(2, continuation);
        this.bean = bean;
        this.model = model;
        this.activity = activity;
    }
    
    /** Runs the pay step at once, as PayPageViewModel.pay calls it. */
    public static Object payAction(PaymentMethodBean bean, PayPageViewModel model, Activity activity){
        // The null continuation is not needed, since invokeSuspend runs straight through without
        // suspending.
        return new PayPagePayAction(bean, model, activity, null).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Continuation<Object> create(Object value, Continuation<Object> continuation){
        return new PayPagePayAction(bean, model, activity, continuation);
    }
    
    @Override
    public final Object invoke(Object value, Object continuation){
        return ((PayPagePayAction)create(value, (Continuation<Object>)continuation)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object result){
        ResultKt.throwOnFailure(result);
        CheckOutTechnologyTrack.SessionDuration.INSTANCE.setMethod(bean.getMethod());
        CheckOutTechnologyTrack.SessionDuration.INSTANCE.setProvider(bean.getProvider());
        // The status is saved on the model first and then emitted, in that order.
        model.setSavePurchaseStatus(PurchaseStatusEnum.PurchaseProcessing.INSTANCE);
        model.getPurchaseStateChangeEvent().tryEmit(PurchaseStatusEnum.PurchaseProcessing.INSTANCE);
        PayPagePayListener listener = new PayPagePayListener(model, bean);
        TapTapCheckOutParams checkOutParams = model.checkOutParams;
        String transactionId;
        // With no checkout params, or params whose transaction id is null, the request goes out
        // with an empty id.
        if(checkOutParams == null || (transactionId = checkOutParams.getTransactionId()) == null){
            transactionId = "";
        }
        // The request's last argument is always null here. The other fields come from the selected
        // method bean.
        TapTapPayment.INSTANCE.pay(activity, new TapTapQueryInfoRequestBean(transactionId, bean.getMethod(), bean.getType(), bean.getMethodHash(), bean.getStripeNewCardParams(), null), listener);
        return Unit.INSTANCE;
    }
}
