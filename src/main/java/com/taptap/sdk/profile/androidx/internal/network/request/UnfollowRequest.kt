/*
 * Same one-field shape as the follow body, with the id serialized as sdk_user_id.
 */
package com.taptap.sdk.profile.androidx.internal.network.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class UnfollowRequest(
    @SerialName("sdk_user_id")
    val sdkUserId: String
)
