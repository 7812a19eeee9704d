/*
 * Each invoke builds a new PaymentMethodAdapter whose item clicks go to a
 * PaymentMethodItemClickListener bound to the page.
 */
package com.taptap.payment.checkout.page.checkout

import com.taptap.payment.checkout.page.checkout.adapter.PaymentMethodAdapter
import kotlin.jvm.internal.Lambda

internal class PaymentMethodAdapterInitializer(private val page: CheckOutPage): Lambda<Any?>(0), Function0<Any?>{
    override fun invoke(): Any? {
        return PaymentMethodAdapter(itemClickListener = PaymentMethodItemClickListener(page))
    }
}
