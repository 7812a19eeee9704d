package com.taptap.payment.checkout.page.checkout

import kotlin.jvm.internal.Lambda
import viewmodel.DeviceIdHolder

internal class ViewModelCreator(private val page: CheckOutPage): Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // The factory gets the page's checkOutParams as they stand when this runs.
        return DeviceIdHolder(
            page,
            CheckOutPageViewModel.Factory(checkOutParams = page.checkOutParams)
        )
            .get(CheckOutPageViewModel::class.java)
    }
}
