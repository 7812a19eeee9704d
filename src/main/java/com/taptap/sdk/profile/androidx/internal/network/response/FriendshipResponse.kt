/*
 * Decoded friendship flags for one user id; every field has a default, so absent keys decode to
 * false flags and an empty id.
 */
package com.taptap.sdk.profile.androidx.internal.network.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class FriendshipResponse(
    @SerialName("followed_by")
    val followedBy: Boolean = false,
    val following: Boolean = false,
    @SerialName("sdk_user_id")
    val sdkUserId: String = ""
)
