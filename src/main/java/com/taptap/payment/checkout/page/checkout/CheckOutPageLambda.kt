package com.taptap.payment.checkout.page.checkout

import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import kotlin.jvm.internal.Lambda

// kind 0 reads the checkout params from the host activity's intent, any other kind requests the data again
internal class CheckOutPageLambda(private val page: CheckOutPage,
                                  private val kind: Int): Lambda<Any?>(0), Function0<Any?>{

    override fun invoke(): Any? {
        return when(kind) {
            // Null when the page has no activity or the extra is absent.
            0 -> page.activity?.intent?.getParcelableExtra<TapTapCheckOutParams>("checkout_params")
            else -> {
                // Any kind other than 0 returns whatever requestData returns.
                page.requestData()
            }
        }
    }

}
