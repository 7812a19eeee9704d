/*
 * Holds the one bound user in memory. updateIdentifyState replaces it with a fresh user carrying
 * the identity token and the current user id. Config and play checks then fill in its fields.
 */
package com.taptap.sdk.compliance.model

import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.compliance.internal.TapComplianceInternal

/** The bound user: set when an identity passes, filled by the anti-addiction config and play checks. */
internal object UserModel {
    class User(val userId: String, val accessToken: String) {
        /**
         * Until a config arrives the user counts as not adult, with age limit -1 and no remaining
         * time.
         */
        var isAdult = false
        var ageLimit = -1
        var remainTime = 0
    }

    @Volatile
    var currentUser: User? = null

    fun updateIdentifyState(state: IdentityVerifyState) {
        currentUser = User(TapComplianceInternal.userId, state.accessToken)
    }

    /**
     * Does nothing when no user is bound.
     */
    fun updateUserAntiConfig(config: UserAntiConfig) {
        currentUser?.apply {
            isAdult = config.isAdult
            ageLimit = config.ageLimit
        }
    }

    fun unbindUser() {
        currentUser = null
    }
}
