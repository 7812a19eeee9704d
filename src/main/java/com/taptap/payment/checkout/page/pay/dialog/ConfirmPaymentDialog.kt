/*
 * Shows a 300 dp wide payment confirmation dialog with confirm and cancel buttons. Each button
 * runs the caller's listener and then dismisses the dialog. Touching outside the dialog does not
 * close it.
 */
package com.taptap.payment.checkout.page.pay.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.taptap.payment.checkout.R
import com.taptap.payment.checkout.utils.DensityUtils

class ConfirmPaymentDialog(
    private val context: Context,
    private val confirmClickListener: View.OnClickListener,
    private val cancelClickListener: View.OnClickListener
) : Dialog(context) {

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.tc_dialog_confirm_payment, null)
        setContentView(root)

        window?.apply {
            // DensityUtils converts the fixed 300 dp width to pixels, and the height wraps the
            // content.
            val width = DensityUtils.dpToPx(300)
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
            setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.tc_dialog_confirm_region_bg))
        }
        setCanceledOnTouchOutside(false)

        // The caller's listener runs before dismiss(), so the dialog is still showing while it
        // runs. The !! throws if the inflated layout lacks this id.
        root.findViewById<TextView>(R.id.confirm)!!.setOnClickListener {
            confirmClickListener.onClick(it)
            dismiss()
        }
        root.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
            cancelClickListener.onClick(it)
            dismiss()
        }

    }
}
