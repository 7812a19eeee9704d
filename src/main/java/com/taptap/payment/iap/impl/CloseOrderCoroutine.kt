/*
 * Asks the order service to close an order; a null id is sent as an empty string.
 */
package com.taptap.payment.iap.impl

import com.taptap.payment.iap.net.IAPNet

internal suspend fun closeOrderCoroutine(orderId: String?) {
    IAPNet.Orders.close(orderId ?: "")
}
