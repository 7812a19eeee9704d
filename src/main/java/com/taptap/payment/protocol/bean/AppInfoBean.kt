/*
 * Serializable app info with nullable id, title and labels; titleLabels maps the JSON key
 * title_labels, and icon defaults to a new ImageBean.
 */
package com.taptap.payment.protocol.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppInfoBean(
    var id: Long? = null,
    var title: String? = null,
    @SerialName("title_labels")
    var titleLabels: List<String>? = null,
    var icon: ImageBean = ImageBean()
)
