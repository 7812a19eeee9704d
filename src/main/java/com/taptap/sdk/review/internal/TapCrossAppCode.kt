/*
 * A serializable holder for a cross-app code, which may be null.
 */
package com.taptap.sdk.review.internal

import kotlinx.serialization.Serializable

@Serializable
data class TapCrossAppCode(var code: String? = null)
