/*
 * Two ids, each defaulting to empty, carried as JSON in fragment arguments.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import kotlinx.serialization.Serializable

@Serializable
internal data class UserProfileDialogArguments(
    val openId: String = "",
    val unionId: String = ""
)
