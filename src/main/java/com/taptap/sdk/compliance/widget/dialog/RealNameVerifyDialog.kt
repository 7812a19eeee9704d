/*
 * Collects name and identity card number in a non-cancelable dialog and submits them with the user
 * id through IdentityVerifyApi.verifyManually. States "pass" and "waiting" dismiss it and give the
 * state and host activity to the Callback. Any other outcome leaves it open for another try. The
 * submit and close listeners are created with indexes 0 and 1; close dismisses the dialog and
 * calls onCancel.
 */
package com.taptap.sdk.compliance.widget.dialog

import android.app.Activity
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.taptap.sdk.compliance.R
import com.taptap.sdk.compliance.api.IdentityVerifyApi
import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

/** The player types name and identity card number; the server checks them. */
@Suppress("DEPRECATION")
class RealNameVerifyDialog : DialogFragment() {
    /**
     * onVerified receives the dialog's activity at the time of the reply together with the
     * returned state.
     */
    interface Callback {
        fun onVerified(activity: Activity, state: IdentityVerifyState)
        fun onCancel()
    }

    /**
     * Sent with every submit; set only by newInstance.
     */
    private var userId = ""
    private var callback: Callback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.tap_compliance_real_name_dialog, container, false)
        view.findViewById<View>(R.id.tap_compliance_submit)!!.setOnClickListener(RealNameVerifyClickListener(this, 0))
        view.findViewById<View>(R.id.tap_compliance_close)!!.setOnClickListener(RealNameVerifyClickListener(this, 1))
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: String, callback: Callback) = RealNameVerifyDialog().also {
            it.userId = userId
            it.callback = callback
        }

        /** Submits; a refused identity or a failed request shows the error and keeps the dialog. */
        @JvmStatic
        fun handleSubmitClick(dialog: RealNameVerifyDialog, v: View) {
            // Returns without doing anything once the view is gone.
            val root = dialog.view ?: return
            // Both inputs are trimmed and sent as they are, even when empty.
            val name = root.findViewById<EditText>(R.id.tap_compliance_name)!!.text.toString().trim()
            val idCard = root.findViewById<EditText>(R.id.tap_compliance_id_card)!!.text.toString().trim()
            val error = root.findViewById<View>(R.id.tap_compliance_error)!!
            // Disabling the submit button blocks a second submit while the request is pending;
            // both outcomes enable it again.
            v.isEnabled = false
            IdentityVerifyApi.verifyManually(dialog.userId, name, idCard, object : TapTapCallback<IdentityVerifyState> {
                override fun onSuccess(result: IdentityVerifyState) {
                    v.isEnabled = true
                    // Taken before dismissing; with no activity at that point, onVerified is
                    // skipped though the dialog still closes.
                    val activity = dialog.activity
                    // "waiting" counts like "pass", so an identity still under review also closes
                    // the dialog.
                    if (result.verifyState == "pass" || result.verifyState == "waiting") {
                        dialog.dismissAllowingStateLoss()
                        if (activity != null) dialog.callback?.onVerified(activity, result)
                    } else {
                        // Any other state, including an empty one, shows the same error view as a
                        // failed request.
                        error.visibility = View.VISIBLE
                    }
                }

                override fun onFail(exception: TapTapException) {
                    v.isEnabled = true
                    error.visibility = View.VISIBLE
                }
            })
        }

        @JvmStatic
        fun handleCloseClick(dialog: RealNameVerifyDialog, v: View) {
            // Dismissed first, then onCancel, if a callback was given.
            dialog.dismissAllowingStateLoss()
            dialog.callback?.onCancel()
        }
    }
}
