/*
 * A converter contract where name identifies the converter and explain turns an error string into
 * text; context may be null.
 */
package com.taptap.payment.protocol.error

import android.content.Context

interface IPaymentErrorConvert {
    fun name(): String

    fun explain(context: Context?, error: String): String
}
