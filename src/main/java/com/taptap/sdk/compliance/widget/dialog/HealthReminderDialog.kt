/*
 * A non-cancelable reminder whose type and texts are set by newInstance and read only when the
 * view is built. Confirm dismisses the dialog and calls the game's HealthReminderCallback. Switch
 * account dismisses it and asks TapComplianceInternal to switch account. The two buttons' click
 * listeners are created with indexes 0 and 1.
 */
package com.taptap.sdk.compliance.widget.dialog

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.taptap.sdk.compliance.HealthReminderCallback
import com.taptap.sdk.compliance.R
import com.taptap.sdk.compliance.internal.TapComplianceInternal

/**
 * A reminder to the player (play time, identity under review, payment limit). Type 1002 without
 * texts shows the under-review texts. The switch-account button shows when the game asks for it.
 */
@Suppress("DEPRECATION")
class HealthReminderDialog : DialogFragment() {
    /**
     * Only 1002 changes the layout's behaviour here; other values show the given texts as they
     * are.
     */
    private var type = 0
    private var title = ""
    private var description = ""
    private var confirmText = ""
    private var additionInfo = ""
    /**
     * Optional; confirming without one just dismisses.
     */
    private var callback: HealthReminderCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The player must use a button; back and outside touches don't close it.
        isCancelable = false
        val view = inflater.inflate(R.layout.tap_compliance_health_reminder_dialog, container, false)
        // Only an empty title triggers the review texts, so a 1002 with its own title shows the
        // given title and description.
        val underReview = type == 1002 && title.isEmpty()
        view.findViewById<TextView>(R.id.tap_compliance_title)!!.text =
            if (underReview) getString(R.string.tap_compliance_review_title) else title
        // Empty parts are dropped before joining, e.g. description "A" with empty additionInfo
        // shows "A", and both set give two lines.
        view.findViewById<TextView>(R.id.tap_compliance_description)!!.text =
            listOf(if (underReview) getString(R.string.tap_compliance_review_description) else description, additionInfo)
                .filter { it.isNotEmpty() }.joinToString("\n")
        view.findViewById<TextView>(R.id.tap_compliance_confirm)!!.apply {
            // An empty confirm text falls back to the default string.
            text = confirmText.ifEmpty { getString(R.string.tap_compliance_confirm) }
            setOnClickListener(HealthReminderClickListener(this@HealthReminderDialog, 0))
        }
        view.findViewById<View>(R.id.tap_compliance_switch_account)!!.apply {
            // Read once when the view is built; later changes to the flag don't reach an open
            // dialog.
            visibility = if (TapComplianceInternal.showSwitchAccount) View.VISIBLE else View.GONE
            setOnClickListener(HealthReminderClickListener(this@HealthReminderDialog, 1))
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(
            type: Int,
            title: String = "",
            description: String = "",
            confirmText: String = "",
            additionInfo: String = "",
            callback: HealthReminderCallback? = null
        ) = HealthReminderDialog().also {
            it.type = type
            it.title = title
            it.description = description
            it.confirmText = confirmText
            it.additionInfo = additionInfo
            it.callback = callback
        }

        @JvmStatic
        fun handleConfirmClick(dialog: HealthReminderDialog, v: View) {
            // Dismissed first, then the callback is called if one was given.
            dialog.dismissAllowingStateLoss()
            dialog.callback?.onConfirm()
        }

        @JvmStatic
        fun handleSwitchAccountClick(dialog: HealthReminderDialog, v: View) {
            dialog.dismissAllowingStateLoss()
            TapComplianceInternal.switchAccount()
        }
    }
}
