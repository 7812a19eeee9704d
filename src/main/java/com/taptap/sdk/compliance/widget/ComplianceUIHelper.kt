/*
 * Shows one non-cancelable spinner dialog at a time; showing again dismisses the previous one
 * first, and hiding does nothing when none is shown.
 */
package com.taptap.sdk.compliance.widget

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

internal object ComplianceUIHelper {
    private var loading: Dialog? = null

    fun showLoading(activity: Activity) {
        hideLoading()
        loading = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }
}
