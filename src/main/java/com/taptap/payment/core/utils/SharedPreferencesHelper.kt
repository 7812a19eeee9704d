/*
 * Reads and writes string settings in one private preferences file, opened afresh from the given
 * context on each call.
 */
package com.taptap.payment.core.utils

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesHelper {
    const val SAVE_FILE = "tap_payment_settings_prefs.xml"

    private fun getDefaultSP(context: Context): SharedPreferences {
        return context.getSharedPreferences(SAVE_FILE, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getString(context: Context, key: String?, defaultValue: String?): String? {
        return getDefaultSP(context).getString(key, defaultValue)
    }

    @JvmStatic
    fun putStringWithApplying(context: Context, key: String?, value: String?) {
        // apply() updates memory at once and writes to disk in the background without blocking the
        // caller.
        getDefaultSP(context).edit().putString(key, value).apply()
    }
}
