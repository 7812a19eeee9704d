/*
 * Decodes a product query answer: the product list, unavailable ids and app info, each null when
 * its key is absent.
 */
package com.taptap.payment.iap.api.bean

import com.taptap.payment.protocol.bean.AppInfoBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ProductDetailListBean(
    val list: List<ProductDetailInternalBean>? = null,
    @SerialName("unavailable_product_ids")
    val unavailableProductIds: List<String>? = null,
    @SerialName("app_info")
    val appInfo: AppInfoBean? = null,
)
