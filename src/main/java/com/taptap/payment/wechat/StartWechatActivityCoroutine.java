/*
 * Coroutine body that starts WechatPayActivity from the WechatPayment's stored Activity and passes
 * the order data as Intent extras. create and invoke copy the four captured values into a new
 * instance, and invokeSuspend builds and fires the Intent from those values.
 */
package com.taptap.payment.wechat;

import coroutineimpl.SuspendLambdaBase;

import android.app.Activity;
import android.content.Intent;

import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean;
import com.taptap.payment.protocol.bean.ProviderParamsBean;
import com.taptap.payment.protocol.bean.TapTapTransaction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class StartWechatActivityCoroutine extends SuspendLambdaBase implements Function2 {
  public final ProcessPaymentParamsBean bean;
  public final TapTapTransaction transaction;
  public final ProviderParamsBean.WechatApp app;
  public final WechatPayment payment;

  /**
   * The transaction, bean and app must be non-null, because invokeSuspend dereferences each of
   * them without a check.
   */
  public StartWechatActivityCoroutine(WechatPayment payment, TapTapTransaction transaction, ProcessPaymentParamsBean bean, ProviderParamsBean.WechatApp app, Continuation<Object> completion) {
    super(2, completion);
    this.payment = payment;
    this.transaction = transaction;
    this.bean = bean;
    this.app = app;
  }

  public final Continuation<Object> create(Object value, Continuation<Object> completion) {
    return new StartWechatActivityCoroutine(this.payment, this.transaction, this.bean, this.app, completion);
  }

  public final Object invoke(Object scope, Object completion) {
    return ((StartWechatActivityCoroutine) this.create(scope, (Continuation<Object>) completion)).invokeSuspend(Unit.INSTANCE);
  }

  public final Object invokeSuspend(Object result) {
    // Rethrows a failed result before the Activity is looked up.
    ResultKt.throwOnFailure(result);
    WechatPayment payment = this.payment;
    // The Activity is read at run time through context.get(), not when the coroutine is created.
    Activity activity = payment.context.get();
    // When the reference has been cleared, nothing is started and null is returned instead of Unit.INSTANCE.
    if (activity != null) {
      // Nine extras in all: the transaction id, the payment method and seven WechatApp fields,
      // each under its own wechat_ key.
      Intent intent = new Intent(activity, WechatPayActivity.class);
      intent.putExtra("transaction", this.transaction.getTransactionId());
      intent.putExtra("method", this.bean.getPaymentMethod());
      ProviderParamsBean.WechatApp app = this.app;
      intent.putExtra("wechat_app_id", app.getAppId());
      intent.putExtra("wechat_partner_id", app.getPartnerId());
      intent.putExtra("wechat_prepay_id", app.getPrepayId());
      intent.putExtra("wechat_nonce_str", app.getNonceStr());
      intent.putExtra("wechat_timestamp", app.getTimestamp());
      intent.putExtra("wechat_package", app.getPackageValue());
      intent.putExtra("wechat_sign", app.getSign());
      // The launch uses an Activity context, so it joins the caller's task without
      // FLAG_ACTIVITY_NEW_TASK.
      activity.startActivity(intent);
      return Unit.INSTANCE;
    }

    return null;
  }

}
