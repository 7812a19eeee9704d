/*
 * Fetches the page's CheckOutPageViewModel through ViewModelProvider, which reuses a stored
 * instance, so the Factory runs only on first creation.
 */
package com.taptap.payment.checkout.page.checkout

import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

internal class ViewModelCreator(private val page: CheckOutPage): Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return ViewModelProvider(
            page,
            CheckOutPageViewModel.Factory(checkOutParams = page.checkOutParams)
        )
            .get(CheckOutPageViewModel::class.java)
    }
}
