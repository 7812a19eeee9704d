/*
 * Describes which products to look up in queryProductDetailsAsync: a list of Product entries, each
 * an id and type string, with each class filled through its own builder.
 */
package com.taptap.payment.iap.api

/**
 * Unlike Product, this constructor is public, so it can also be called with a Builder directly.
 */
class QueryProductDetailsParams(builder: Builder) {
    /**
     * The list is stored as given, not copied, and may be null or empty; no builder checks the ids
     * or types.
     */
    val productList: List<Product>? = builder.productList

    class Product private constructor(builder: Builder) {
        val productId: String? = builder.productId
        val productType: String? = builder.productType

        class Builder {
            internal var productId: String? = null
            internal var productType: String? = null

            fun setProductId(productId: String?): Builder {
                this.productId = productId
                return this
            }

            fun setProductType(productType: String?): Builder {
                this.productType = productType
                return this
            }

            fun build(): Product {
                return Product(this)
            }
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder {
                return Builder()
            }
        }
    }

    class Builder {
        internal var productList: List<Product>? = null

        fun setProductList(productList: List<Product>?): Builder {
            this.productList = productList
            return this
        }

        fun build(): QueryProductDetailsParams {
            return QueryProductDetailsParams(this)
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
