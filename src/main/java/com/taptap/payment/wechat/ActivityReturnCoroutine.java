package com.taptap.payment.wechat;

import C4.j_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActivityReturnCoroutine extends j_2 implements Function2 {
  public final WechatPayActivity activity;

  public ActivityReturnCoroutine(WechatPayActivity activity, A4.e_2 completion) {
    super(2, completion);
    this.activity = activity;
  }

  /**
   * Builds a fresh instance around the same activity, so each launch runs its own body.
   */
  public final A4.e_2 create(Object value, A4.e_2 completion) {
    return new ActivityReturnCoroutine(this.activity, completion);
  }

  public final Object invoke(Object scope, Object completion) {
    return ((ActivityReturnCoroutine) this.create(scope, (A4.e_2) completion)).invokeSuspend(Unit.INSTANCE);
  }

  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    WechatPayActivity activity = this.activity;
    // A null result is reported only while shouldExecuteForeground is set; otherwise the body does
    // nothing and completes.
    if (activity.shouldExecuteForeground.get()) {
      activity.returnResult(null);
    }

    return Unit.INSTANCE;
  }
}
