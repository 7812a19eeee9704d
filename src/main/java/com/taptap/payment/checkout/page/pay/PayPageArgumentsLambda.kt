/*
 * Reads the pay page's parcelable arguments through a selectable no-argument function object or
 * through Bundle extension properties, and can finish the host activity.
 */
package com.taptap.payment.checkout.page.pay

import android.os.Bundle
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.protocol.bean.PaymentMethodBean

// selector 0 reads the checkout params, 1 finishes the host activity, any other value reads the payment method
internal class PayPageArgumentsLambda(
  val page: PayPage,
  val selector: Int
) : () -> Any? {

  override fun invoke(): Any? {
    when (selector) {
      0 -> {
        return page.arguments
          ?.getParcelable<TapTapCheckOutParams>("checkout_params")
      }

      1 -> {
        // Yields Unit after finishing, or null when the page has no activity.
        return page.activity?.finish()
      }

      else -> {
        return page.arguments
          ?.getParcelable<PaymentMethodBean?>("payment_method")
      }
    }
  }
}

/**
 * Throws NullPointerException when the key is absent, whereas the lambda yields null.
 */
internal val Bundle.checkOutParams: TapTapCheckOutParams
  get() = getParcelable("checkout_params")!!

internal val Bundle.paymentMethod: PaymentMethodBean
  get() = getParcelable("payment_method")!!
