/*
 * Coroutine body with two arguments that, when run, checks the WechatPayActivity's
 * shouldExecuteForeground flag and calls returnResult with null if the flag reads true. create and
 * invoke copy the captured activity into a new instance, and invokeSuspend does the check on that
 * instance.
 */
package com.taptap.payment.wechat;

import coroutineimpl.SuspendLambdaBase;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ActivityReturnCoroutine extends SuspendLambdaBase implements Function2 {
  public final WechatPayActivity activity;

  public ActivityReturnCoroutine(WechatPayActivity activity, Continuation<Object> completion) {
    super(2, completion);
    this.activity = activity;
  }

  /**
   * The value argument is ignored; only the captured activity carries over to the new instance.
   */
  public final Continuation<Object> create(Object value, Continuation<Object> completion) {
    return new ActivityReturnCoroutine(this.activity, completion);
  }

  /**
   * Each call builds a new instance and starts it with Unit, so a run never reuses this object's
   * state.
   */
  public final Object invoke(Object scope, Object completion) {
    return ((ActivityReturnCoroutine) this.create(scope, (Continuation<Object>) completion)).invokeSuspend(Unit.INSTANCE);
  }

  public final Object invokeSuspend(Object result) {
    // Rethrows a failed result before the flag is read.
    ResultKt.throwOnFailure(result);
    WechatPayActivity activity = this.activity;
    // If the flag is false, nothing is sent and the body still completes with Unit.
    if (activity.shouldExecuteForeground.get()) {
      activity.returnResult(null);
    }

    return Unit.INSTANCE;
  }
}
