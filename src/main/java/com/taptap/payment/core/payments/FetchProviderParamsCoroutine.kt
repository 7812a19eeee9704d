/*
 * Fetches provider parameters and passes each entry's params to the registered provider with that
 * name. Entries for unregistered providers, and a null response, are skipped.
 */
package com.taptap.payment.core.payments

import com.taptap.payment.core.net.impl.PaymentNetProxy

internal suspend fun fetchProviderParams() {
    PaymentNetProxy.getProviderParams().onSuccess {
        val list = it?.list ?: emptyList()
        for (bean in list) {
            val payment = PaymentManager.paymentProviders[bean.provider]
            payment?.setParams(bean.params)
        }
    }
}
