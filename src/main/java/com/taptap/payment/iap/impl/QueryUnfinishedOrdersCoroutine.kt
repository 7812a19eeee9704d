package com.taptap.payment.iap.impl

import com.taptap.payment.iap.net.IAPNet

/**
 * appId and cursor are passed through unchanged.
 */
internal suspend fun queryUnfinishedOrdersCoroutine(appId: String, cursor: String) =
    IAPNet.Orders.queryUnfinished(appId, cursor)
