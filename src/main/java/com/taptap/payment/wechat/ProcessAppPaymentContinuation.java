/*
 * Continuation that re-enters WechatPayment.processAppPayment when resumed. The result slot and
 * stateBits are the resumption state, and paymentHolder and transaction are extra slots on the
 * same object.
 */
package com.taptap.payment.wechat;

import com.taptap.payment.protocol.bean.TapTapTransaction;

import coroutineimpl.ContinuationBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import coroutineimpl.BoxedResult;

public final class ProcessAppPaymentContinuation extends ContinuationBase {
  public Object result;
  public int stateBits;
  public final WechatPayment owner;
  public WechatPayment paymentHolder;
  public TapTapTransaction transaction;

  public ProcessAppPaymentContinuation(WechatPayment owner, Continuation<Object> completion) {
    super(completion);
    this.owner = owner;
  }

  /**
   * Stores the incoming result, then calls processAppPayment with null for both arguments and this
   * object as the continuation.
   */
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the low 31 bits, so 2 becomes
    // 0x80000002.
    this.stateBits |= Integer.MIN_VALUE;
    Object outcome = this.owner.processAppPayment(null, null, this);
    // A suspension marker passes through unchanged; any other outcome is wrapped in BoxedResult.
    return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : new BoxedResult(outcome);
  }
}
