/*
 * A JSON model holding one optional image url, null when the key is absent.
 */
package com.taptap.payment.protocol.bean

import kotlinx.serialization.Serializable

@Serializable
data class ImageBean(
    var url: String? = null,
)
