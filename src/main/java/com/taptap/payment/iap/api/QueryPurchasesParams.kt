/*
 * Carries an open id and the app's client id for a purchase query, set through Builder; the
 * private constructor leaves build as the only way to get an instance.
 */
package com.taptap.payment.iap.api

class QueryPurchasesParams private constructor(builder: Builder) {
    val openId: String?

    // 应用 clientId
    val clientId: String?

    init {
        openId = builder.openId
        clientId = builder.clientId
    }

    class Builder {
        internal var openId: String? = null
        internal var clientId: String? = null
        fun setOpenId(openId: String?): Builder {
            this.openId = openId
            return this
        }

        fun setClientId(clientId: String?): Builder {
            this.clientId = clientId
            return this
        }

        fun build(): QueryPurchasesParams {
            return QueryPurchasesParams(this)
        }
    }

    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
