/*
 * The second constructor argument is stored unchanged as extra and may be null.
 */
package com.taptap.payment.checkout.net.bean

/**
 * The body of an IAP order creation: the product and, as extra, the caller's account id.
 */
class CreateOrderRequestBean(val item: String, obfuscatedAccountId: String?) {
    val extra: String? = obfuscatedAccountId
}
