/*
 * Keeps the launch argument key in one place for both writers and readers.
 */
package com.taptap.payment.checkout.page.checkout

object CheckoutConst {
    const val KEY_LAUNCH_PARAMS = "checkout_params"
}
