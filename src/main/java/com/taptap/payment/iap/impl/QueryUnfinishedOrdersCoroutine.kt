package com.taptap.payment.iap.impl

import com.taptap.payment.iap.net.IAPNet

/**
 * clientId and openId are passed through unchanged.
 */
internal suspend fun queryUnfinishedOrdersCoroutine(clientId: String, openId: String) =
    IAPNet.Orders.queryUnfinished(clientId, openId)
