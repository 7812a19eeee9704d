/*
 * A non-cancelable dialog offering three choices: Tap account authorization, manual entry, and
 * close. Each choice dismisses the dialog before calling the matching Callback method. Flags from
 * newInstance choose the Tap button's label and whether the manual option shows. Click listeners
 * are created with indexes 0, 1 and 2 for tap, manual and close. The tap button also has a touch
 * listener that dims it while pressed.
 */
package com.taptap.sdk.compliance.widget.dialog

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taptap.sdk.compliance.R

/** Asks the player to prove their identity: with the Tap account, by hand, or not at all. */
@Suppress("DEPRECATION")
class TapAuthorizationDialog : DialogFragment() {
    interface Callback {
        fun onTapAuth()
        fun onManualAuth()
        fun onCancel()
    }

    /**
     * When true, the Tap button shows the re-authorize string instead of its layout text.
     */
    private var showReAuth = false
    /**
     * Filled from newInstance's showFastAuth; false hides the manual button with GONE, so it takes
     * no space.
     */
    private var showManualAuth = false
    private var callback: Callback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.tap_compliance_authorization_dialog, container, false)
        view.findViewById<TextView>(R.id.tap_compliance_tap_auth)!!.apply {
            // Only overrides when set; otherwise the layout's own text stays.
            if (showReAuth) setText(R.string.tap_compliance_re_auth)
            setOnClickListener(TapAuthorizationClickListener(this@TapAuthorizationDialog, 0))
            setOnTouchListener(DialogTouchListener(0, this@TapAuthorizationDialog))
        }
        view.findViewById<View>(R.id.tap_compliance_manual_auth)!!.apply {
            visibility = if (showManualAuth) View.VISIBLE else View.GONE
            setOnClickListener(TapAuthorizationClickListener(this@TapAuthorizationDialog, 1))
        }
        view.findViewById<View>(R.id.tap_compliance_close)!!.setOnClickListener(TapAuthorizationClickListener(this, 2))
        return view
    }

    companion object {
        /** [showFastAuth] offers the hand-typed identity. */
        @JvmStatic
        fun newInstance(showReAuth: Boolean, showFastAuth: Boolean, callback: Callback) = TapAuthorizationDialog().also {
            it.showReAuth = showReAuth
            it.showManualAuth = showFastAuth
            it.callback = callback
        }

        @JvmStatic
        fun handleTapAuthClick(dialog: TapAuthorizationDialog, v: View) {
            dialog.dismissAllowingStateLoss()
            dialog.callback?.onTapAuth()
        }

        @JvmStatic
        fun handleManualAuthClick(dialog: TapAuthorizationDialog, v: View) {
            dialog.dismissAllowingStateLoss()
            dialog.callback?.onManualAuth()
        }

        @JvmStatic
        fun handleCloseClick(dialog: TapAuthorizationDialog, v: View) {
            dialog.dismissAllowingStateLoss()
            dialog.callback?.onCancel()
        }

        /** Dims the button while it is pressed; the click itself is left to the view. */
        @JvmStatic
        fun handleTouch(dialog: TapAuthorizationDialog, v: View, event: MotionEvent): Boolean {
            // actionMasked strips the pointer index bits, so only the action kind is compared.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                // Cancel restores the alpha too, so an interrupted press doesn't leave the button
                // dimmed.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            return false
        }
    }
}
