/*
 * Immutable pair of nullable strings: device data and a return URL.
 */
package com.taptap.payment.protocol.bean

data class TradeCreationParams(
    val deviceData: String?,
    val returnUrl: String?
)
