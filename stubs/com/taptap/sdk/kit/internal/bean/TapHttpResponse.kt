// Stand-in for the vendor SDK's HTTP response beans (outside code, not served).
package com.taptap.sdk.kit.internal.bean

import kotlinx.serialization.Serializable

class TapHttpResponse<T>(val success: Boolean?, val data: T?)

@Serializable
class TapHttpResponseError(val error: String? = null, val code: Int? = null, val msg: String? = null)
