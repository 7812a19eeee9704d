/*
 * A ServiceManager service with one suspending call, authorOrder, that takes an order id and
 * payload and yields a Result.
 */
package com.taptap.payment.protocol;

import kotlin.coroutines.Continuation;

import com.taptap.sdk.servicemanager.ServiceManager;

import kotlin.Result;

public interface INetReq extends ServiceManager.Service {
  Object authorOrder(String orderId, String payload, Continuation<? super Result<?>> continuation);
}
