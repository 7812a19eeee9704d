package com.taptap.payment.checkout.api;

import A4.e_2;

import C4.j_2;

import kotlin.jvm.functions.Function2;

import android.app.Activity;
import android.content.Intent;

import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Launches the captured intent from the captured activity. create copies the pair into a new
 * instance for each call, so instances never share state.
 */
public final class CheckoutStartActivityAction extends j_2 implements Function2 {
    
    public final Activity activity;
    public final Intent intent;
    
    public CheckoutStartActivityAction(Activity activity, Intent intent, e_2 continuation){
        super(2, continuation);
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public final e_2 create(Object obj, e_2 continuation){
        return new CheckoutStartActivityAction(activity, intent, continuation);
    }
    
    @Override
    public final Object invoke(Object obj, Object obj1){
        // obj is ignored here, so each invoke runs a fresh instance holding the same activity and
        // intent.
        return ((CheckoutStartActivityAction)create(obj, (e_2)obj1)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(Object obj){
        ResultKt.throwOnFailure(obj);
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
