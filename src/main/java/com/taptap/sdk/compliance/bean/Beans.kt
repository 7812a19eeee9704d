/*
 * JSON models for the compliance answers. Each property has a default, so a missing key decodes to
 * a neutral value instead of failing.
 */
package com.taptap.sdk.compliance.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * manualAuthEnable is false when the server omits it.
 */
@Serializable
class RealNameConfig(@SerialName("manual_auth_enable") val manualAuthEnable: Boolean = false)

/** The signed-in user's anti-addiction facts, fetched by token. */
@Serializable
class UserAntiConfig(
    @SerialName("age_limit") val ageLimit: Int = -1,
    @SerialName("is_adult") val isAdult: Boolean = false
)

/** verifyState: "pass", "waiting" or anything else (not verified). */
@Serializable
class IdentityVerifyState(
    @SerialName("identify_state") val verifyState: String = "",
    @SerialName("anti_addiction_token") val accessToken: String = ""
)

/**
 * remainTime is 0 and the texts are empty when the keys are absent.
 */
@Serializable
class CheckPlayResult(
    @SerialName("remain_time") val remainTime: Int = 0,
    val title: String = "",
    val description: String = ""
)

/**
 * A false status means refused, and CheckPaymentCallback then shows the title and description; a
 * missing status also reads as refused.
 */
@Serializable
class CheckPaymentResult(
    val status: Boolean = false,
    val title: String = "",
    val description: String = ""
)
