/*
 * Serializable region record; the JSON key "editable" fills regionEditable, which stays false when
 * that key is absent.
 */
package com.taptap.payment.protocol.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegionBean(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null,
    @SerialName("editable")
    var regionEditable: Boolean = false
)
