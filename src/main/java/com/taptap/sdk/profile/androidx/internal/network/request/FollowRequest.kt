/*
 * Holds the one user id that kotlinx.serialization writes under the key sdk_user_id.
 */
package com.taptap.sdk.profile.androidx.internal.network.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class FollowRequest(
    @SerialName("sdk_user_id")
    val sdkUserId: String
)
