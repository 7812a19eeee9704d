/*
 * Carries an id and purchase token for finishPurchaseAsync; the private constructor and private
 * setters mean instances come only from Builder.build.
 */
package com.taptap.payment.iap.api

class FinishPurchaseParams private constructor() {
    var id: String? = null
        private set
    var purchaseToken: String? = null
        private set

    class Builder {
        private var id: String? = null
        private var purchaseToken: String? = null
        fun setId(id: String?): Builder {
            this.id = id
            return this
        }

        fun setPurchaseToken(purchaseToken: String?): Builder {
            this.purchaseToken = purchaseToken
            return this
        }

        fun build(): FinishPurchaseParams {
            // A missing token fails fast with IllegalArgumentException from require; id may stay
            // null, and an empty token string still passes.
            require(purchaseToken != null) { "Purchase token must be set" }
            val params = FinishPurchaseParams()
            params.id = id
            params.purchaseToken = purchaseToken
            return params
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
