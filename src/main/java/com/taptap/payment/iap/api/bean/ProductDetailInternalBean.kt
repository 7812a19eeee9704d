/*
 * Decodes one product. Every field has a default, so absent keys give null or a default price, and
 * region_id maps to regionId.
 */
package com.taptap.payment.iap.api.bean

import com.taptap.payment.protocol.bean.TapTapPriceBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ProductDetailInternalBean(
    val type: String? = null,
    val id: String? = null,
    val name: String? = null,
    val price: TapTapPriceBean = TapTapPriceBean(),
    val description: String? = null,
    @SerialName("region_id")
    val regionId: String? = null,
)
