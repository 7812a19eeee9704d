// Stand-in for the vendor SDK's {success, data} answer (outside code, not served).
package com.taptap.sdk.common.network.data.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class BaseResponse(val success: Boolean = false, val data: JsonElement? = null)
