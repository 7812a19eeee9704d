/*
 * Decodes the JSON key "list" into purchases, leaving null when the key is absent.
 */
package com.taptap.payment.checkout.net.bean

import com.taptap.payment.protocol.bean.PurchaseInternalBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UnfinishedOrderListBean(
    @SerialName("list")
    val unfinishedPurchaseList: List<PurchaseInternalBean>? = null,
)
