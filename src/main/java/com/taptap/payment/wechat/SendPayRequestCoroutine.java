/*
 * Coroutine body that sends a prepared WeChat PayReq through the activity's WeChat API and turns
 * any exception from sendReq into a PAYMENT_FAILED PaymentException passed to returnResult. Before
 * that, it logs the error and, if a tech track exists, ends the payment duration with type
 * provider_error. create and invoke copy the captured activity and request into a new instance
 * before invokeSuspend runs.
 */
package com.taptap.payment.wechat;

import coroutineimpl.SuspendLambdaBase;

import android.util.Log;

import com.taptap.payment.protocol.error.ErrorCode;
import com.taptap.payment.protocol.error.PaymentException;
import com.taptap.payment.protocol.track.ITapPayTechTrack;
import com.tencent.mm.opensdk.modelpay.PayReq;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SendPayRequestCoroutine extends SuspendLambdaBase implements Function2 {
  public final PayReq payReq;
  public final WechatPayActivity activity;

  public SendPayRequestCoroutine(WechatPayActivity activity, PayReq payReq, Continuation<Object> completion) {
    super(2, completion);
    this.activity = activity;
    this.payReq = payReq;
  }

  public final Continuation<Object> create(Object value, Continuation<Object> completion) {
    return new SendPayRequestCoroutine(this.activity, this.payReq, completion);
  }

  public final Object invoke(Object scope, Object completion) {
    return ((SendPayRequestCoroutine) this.create(scope, (Continuation<Object>) completion)).invokeSuspend(Unit.INSTANCE);
  }

  public final Object invokeSuspend(Object result) {
    WechatPayActivity activity = this.activity;
    // A failed resume result is rethrown here, outside the try, so it does not become a
    // PAYMENT_FAILED result.
    ResultKt.throwOnFailure(result);

    // Only sendReq is guarded. When it succeeds, this method reports nothing to the activity.
    try {
      activity.getWxApi().sendReq(this.payReq);
    } catch (Exception e) {
      // If getMessage() returns null, both the track and the PaymentException get an empty string
      // instead.
      String msg = "";
      Log.e("WechatActivity", "processPayment error: " + e);
      ITapPayTechTrack track = activity.getTechTrack();
      if (track != null) {
        String trackMessage = e.getMessage();
        track.setPaymentDurationEndType("provider_error", trackMessage == null ? "" : trackMessage);
      }

      String message = e.getMessage();
      if (message != null) {
        msg = message;
      }

      activity.returnResult(new PaymentException(ErrorCode.PAYMENT_FAILED, msg));
    }

    return Unit.INSTANCE;
  }
}
