package com.taptap.payment.wechat;

import C4.j_2;

import android.util.Log;

import com.taptap.payment.protocol.error.ErrorCode;
import com.taptap.payment.protocol.error.PaymentException;
import com.taptap.payment.protocol.track.ITapPayTechTrack;
import com.tencent.mm.opensdk.modelpay.PayReq;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SendPayRequestCoroutine extends j_2 implements Function2 {
  public final PayReq payReq;
  public final WechatPayActivity activity;

  public SendPayRequestCoroutine(WechatPayActivity activity, PayReq payReq, A4.e_2 completion) {
    super(2, completion);
    this.activity = activity;
    this.payReq = payReq;
  }

  public final A4.e_2 create(Object value, A4.e_2 completion) {
    return new SendPayRequestCoroutine(this.activity, this.payReq, completion);
  }

  public final Object invoke(Object scope, Object completion) {
    return ((SendPayRequestCoroutine) this.create(scope, (A4.e_2) completion)).invokeSuspend(Unit.INSTANCE);
  }

  public final Object invokeSuspend(Object result) {
    WechatPayActivity activity = this.activity;
    ResultKt.throwOnFailure(result);

    // Any exception from sendReq becomes a PAYMENT_FAILED result instead of escaping the
    // coroutine.
    try {
      activity.getWxApi().sendReq(this.payReq);
    } catch (Exception e) {
      String msg = "";
      Log.e("WechatActivity", "processPayment error: " + e);
      ITapPayTechTrack track = activity.getTechTrack();
      if (track != null) {
        String trackMessage = e.getMessage();
        // A missing exception message is tracked as an empty string.
        track.setPaymentDurationEndType("provider_error", trackMessage == null ? "" : trackMessage);
      }

      String message = e.getMessage();
      if (message != null) {
        msg = message;
      }

      // Reported even when the exception has no message; msg then stays empty.
      activity.returnResult(new PaymentException(ErrorCode.PAYMENT_FAILED, msg));
    }

    return Unit.INSTANCE;
  }
}
