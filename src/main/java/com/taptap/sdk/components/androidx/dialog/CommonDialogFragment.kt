/*
 * Hosts CommonDialog inside a DialogFragment so that the dialog follows the fragment lifecycle.
 * The nested Builder collects Params, build creates the fragment with its FragmentManager, and
 * onCreateDialog turns those Params into a CommonDialog. show and dismiss return quietly on a
 * destroyed or state-saved manager or an unattached fragment. Exceptions from the base calls are
 * printed, not thrown.
 */
package com.taptap.sdk.components.androidx.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class CommonDialogFragment : DialogFragment, CommonDialogInterface {

    private val manager: FragmentManager?
    private val params: CommonDialog.Params

    private constructor(builder: Builder): this(builder.manager, builder.params)

    // The system recreates the fragment with this constructor after a rotation or process restore.
    // The delegate is not kept then, so onCreate closes the fragment.
    constructor(): this(null, CommonDialog.Params())

    constructor(manager: FragmentManager?, params: CommonDialog.Params): super() {
        this.manager = manager
        this.params = params
        // The framework keeps arguments across recreation, but it does not keep the delegate,
        // which lives only in params.
        arguments = params.extras
    }

    override fun hide() {
        dismiss()
    }

    override fun show() {
        manager?.let {
            // Without a manager, as after the no-argument constructor, show does nothing.
            this.show(it, TAG)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // FragmentManager throws when a commit comes after its state is saved, so the call is
        // skipped instead.
        if (manager.isDestroyed || manager.isStateSaved) {
            return
        }
        try {
            super.show(manager, tag)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        if (!isAdded) {
            return
        }
        try {
            super.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // showsDialog is cleared first so the fragment never calls onCreateDialog, which would
        // build a CommonDialog whose onCreate throws on the null delegate.
        if (params.delegate == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // Drops the dialog's dismiss Message before the base class tears the view down, so the
        // dialog no longer holds it.
        dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached.
        return CommonDialog.Builder(context!!)
            .setParams(params)
            .build()
    }

    class Builder constructor(
        val manager: FragmentManager?
    ) {

        /**
         * Each setter swaps in a copy with one field changed, so calls can come in any order and
         * the last one for a field wins.
         */
        internal var params: CommonDialog.Params = CommonDialog.Params()

        fun setDelegate(delegate: AbstractDelegate) = apply {
            params = params.copy(delegate = delegate)
        }

        fun setThemesResId(themesResId: Int) = apply {
            params = params.copy(themesResId = themesResId)
        }

        fun setWidth(width: Int) = apply {
            params = params.copy(width = width)
        }

        fun setHeight(height: Int) = apply {
            params = params.copy(height = height)
        }

        fun setGravity(gravity: Int) = apply {
            params = params.copy(gravity = gravity)
        }

        fun setCancelable(cancelable: Boolean) = apply {
            params = params.copy(cancelable = cancelable)
        }

        fun setCanceledOnTouchOutside(cancelableOutside: Boolean) = apply {
            params = params.copy(cancelableOutside = cancelableOutside)
        }

        fun setAnim(anim: Int) = apply {
            params = params.copy(anim = anim)
        }

        fun setDimAmount(dimAmount: Float) = apply {
            params = params.copy(dimAmount = dimAmount)
        }

        /**
         * Goes through params.put, which shares one Bundle, so the extras, and later the
         * arguments, see every key added.
         */
        fun putExtras(key: String, value: Any) = apply {
            params = params.put(key, value)
        }

        fun build(): CommonDialogFragment {
            return CommonDialogFragment(this)
        }

    }

    companion object {
        private const val TAG = "com_taptap_sdk_common_ui_dialog_common_dialog_fragment"
    }

}
