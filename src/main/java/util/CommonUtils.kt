/*
 * hasText is false for null, empty or blank text; logError logs a throwable at error level with
 * its stack trace.
 */
package util

import android.util.Log

object CommonUtils {
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    fun logError(t: Throwable) {
        Log.e("CommonUtils", t.toString(), t)
    }
}
