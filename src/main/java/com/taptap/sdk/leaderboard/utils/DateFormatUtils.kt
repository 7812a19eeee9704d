/*
 * Formats a Date as text with a new SimpleDateFormat on each call, so no formatter is shared
 * between threads. By default it uses a two-digit year, month and day pattern, the device locale
 * and the GMT+8 zone.
 */
package com.taptap.sdk.leaderboard.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatUtils {

    fun Date.format(
        pattern: String = "yyMMdd",
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone = TimeZone.getTimeZone("GMT+8")
    ): String =
        locale
            .let {
                SimpleDateFormat(pattern, it)
            }
            .apply {
                this.timeZone = timeZone
            }.let {
                it.format(this@format)
            }
}
