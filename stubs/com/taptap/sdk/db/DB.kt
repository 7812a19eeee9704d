// Stand-in for the vendor SDK's analytics module (outside code, not served): purchase events go
// to the open log.
package com.taptap.sdk.db

import android.content.Context
import com.taptap.sdk.common.services.OpenLogServiceImpl
import com.taptap.sdk.core.DBService
import com.taptap.sdk.core.TapTapPurchasedEvent
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.task.InitializeTask

class DBServiceImpl : DBService {
    private val openlog = OpenLogServiceImpl().obtainOpenlog("TapDB", "4.10.5")

    override fun trackPaymentPurchase(event: TapTapPurchasedEvent) {
        openlog.reportBusinessLog(action = "charge", params = mapOf(
            "product" to event.productID.orEmpty(), "order_id" to event.transactionID.orEmpty(),
            "amount" to event.amount.toString(), "currency_type" to event.currency.orEmpty(),
            "payment" to event.origin.orEmpty(), "item_no" to event.itemNo.orEmpty(),
        ))
    }
}

/** The analytics module's start task: nothing to prepare, it only reports through the open log. */
class DBInitializeTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {}
}
