package com.taptap.payment.protocol;

import A4.e_2;

import com.taptap.sdk.servicemanager.ServiceManager;

import x4.k_2;

/**
 * Registered as a ServiceManager.Service; its single call takes the continuation as its last
 * argument.
 */
public interface INetReq extends ServiceManager.Service {
  Object authorOrder_0E7RQCE(String orderId, String payload, e_2<? super k_2> continuation);
}
