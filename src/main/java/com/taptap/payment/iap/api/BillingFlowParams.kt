/*
 * Holds the purchase request passed to launchBillingFlow: an optional account id and a
 * ProductDetailsParams wrapping the chosen ProductDetails. Both are filled through nested
 * builders, and private setters leave the outer Builder as the only writer. Neither builder checks
 * for null, so a request with no product can still be built.
 */
package com.taptap.payment.iap.api

import com.taptap.payment.iap.api.bean.ProductDetails

class BillingFlowParams {
    var productDetailsParams: ProductDetailsParams? = null
        private set
    var obfuscatedAccountId: String? = null
        private set

    class Builder {
        private var productDetailsParams: ProductDetailsParams? = null
        private var accountId: String? = null
        fun setProductDetailsParams(productDetailsParams: ProductDetailsParams?): Builder {
            this.productDetailsParams = productDetailsParams
            return this
        }

        fun setObfuscatedAccountId(accountId: String?): Builder {
            this.accountId = accountId
            return this
        }

        /**
         * build copies the builder's current values into a new instance, so later setter calls on
         * the same builder do not change params already built.
         */
        fun build(): BillingFlowParams {
            val params = BillingFlowParams()
            params.obfuscatedAccountId = accountId
            params.productDetailsParams = productDetailsParams
            return params
        }
    }

    /**
     * The private constructor reads the builder's internal field, so instances come only from
     * Builder.build.
     */
    class ProductDetailsParams private constructor(builder: Builder) {
        val productDetails: ProductDetails? = builder.productDetails

        class Builder {
            internal var productDetails: ProductDetails? = null

            fun setProductDetails(productDetails: ProductDetails?): Builder {
                this.productDetails = productDetails
                return this
            }

            fun build(): ProductDetailsParams {
                return ProductDetailsParams(this)
            }
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder {
                return Builder()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
