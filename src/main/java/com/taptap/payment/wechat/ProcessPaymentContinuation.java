/*
 * Continuation that re-enters WechatPayment.processPayment when resumed, passing itself along with
 * the stored result and a flagged stateBits.
 */
package com.taptap.payment.wechat;

import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import coroutineimpl.BoxedResult;

public final class ProcessPaymentContinuation extends ContinuationBase {
  public Object result;
  public int stateBits;
  public final WechatPayment owner;

  public ProcessPaymentContinuation(WechatPayment owner, Continuation<Object> completion) {
    super(completion);
    this.owner = owner;
  }

  /**
   * Passes null for both processPayment arguments, so only this object's fields carry state into
   * the call.
   */
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Only the sign bit changes; for example, 0 becomes Integer.MIN_VALUE.
    this.stateBits |= Integer.MIN_VALUE;
    Object outcome = owner.processPayment(null, null, this);
    // A suspension marker passes through unchanged; any other outcome is wrapped in BoxedResult.
    return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : new BoxedResult(outcome);
  }
}
