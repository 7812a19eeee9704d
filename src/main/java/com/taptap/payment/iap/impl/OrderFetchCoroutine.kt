/*
 * Fetches one order by id; a null id is sent as an empty string.
 */
package com.taptap.payment.iap.impl

import com.taptap.payment.iap.net.IAPNet
import com.taptap.payment.protocol.bean.PurchaseInternalBean

internal suspend fun orderFetchCoroutine(orderId: String?): Result<PurchaseInternalBean> {
    return IAPNet.Orders.get(orderId ?: "")
}
