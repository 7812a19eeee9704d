package com.taptap.payment.core.payments

import com.taptap.payment.core.net.impl.PaymentNetProxy
import com.taptap.payment.protocol.IPayment

internal suspend fun fetchProviderParams() {
    PaymentNetProxy.getProviderParams().onSuccess {
        // A null response or list is treated as an empty list.
        val list = it?.list ?: emptyList()
        for (bean in list) {
            // Providers that are not registered are skipped.
            val iPayment = PaymentManager.paymentProviders[bean.provider] as IPayment?
            iPayment?.setParams(bean.params)
        }
    }
}
