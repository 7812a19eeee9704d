/*
 * Supplies the content of the unfollow confirmation dialog and records analytics for it.
 * onBindHolder submits a "view" event, then wires the confirm and cancel buttons. Each click
 * submits its "click" event, runs the matching callback passed to the constructor and dismisses
 * the dialog, in that order. All three events read the page and the followed user id from the args
 * Bundle, using "" when a key is missing.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.taptap.sdk.components.androidx.dialog.AbstractDelegate
import com.taptap.sdk.components.androidx.dialog.CommonDialog
import com.taptap.sdk.profile.androidx.R
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

internal class UnfollowDelegate(val onConfirmClick: () -> Unit = {}, val onCancelClick: () -> Unit = {}) : AbstractDelegate() {
    companion object {
        /**
         * Bundle keys that whoever opens the dialog fills; each of the three event builders below
         * reads both.
         */
        const val USER_FOLLOW_DIALOG_PAGE = "user_follow_dialog_page"
        const val USER_FOLLOW_DIALOG_USER_ID = "user_follow_dialog_user_id"

        /** Entry points for UnfollowClickListener: the same as the buttons' listeners in onBindHolder. */
        @JvmStatic
        fun handleConfirmClick(delegate: UnfollowDelegate, args: Bundle, dialog: CommonDialog, v: View) {
            delegate.unfollowDialogConfirmBtnClickEvent(args)
            delegate.onConfirmClick()
            dialog.dismiss()
        }

        @JvmStatic
        fun handleCancelClick(delegate: UnfollowDelegate, args: Bundle, dialog: CommonDialog, v: View) {
            delegate.unfollowDialogCancelBtnClickEvent(args)
            delegate.onCancelClick()
            dialog.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        // Inflated with no parent, so the layout's root layout params are not resolved against a
        // container.
        val view = inflater.inflate(R.layout.user_profile_unfollow_dialog, null)
        return view
    }

    override fun onCreateViewHolder(holder: CommonDialog.ViewHolder) {
    }

    override fun onBindHolder(dialog: CommonDialog, holder: CommonDialog.ViewHolder, args: Bundle) {
        // Sent on every bind, so binding the same dialog again submits another view event.
        exposeEvent(args)
        holder.getView<View>(R.id.btn_confirm).setOnClickListener {
            unfollowDialogConfirmBtnClickEvent(args)
            // The callback runs before dismiss, so it still runs while the dialog is showing.
            onConfirmClick()
            dialog.dismiss()
        }
        holder.getView<View>(R.id.btn_cancel).setOnClickListener {
            unfollowDialogCancelBtnClickEvent(args)
            onCancelClick()
            dialog.dismiss()
        }
    }

    override fun onViewDestroyed() {
    }

    private fun exposeEvent(args: Bundle) {
        DefaultTrackEvent.Builder("view")
            .page(page = args.getString(USER_FOLLOW_DIALOG_PAGE, ""))
            .objectType("not_follow_dialog")
            .putExtras("follow_sdk_user_id", args.getString(USER_FOLLOW_DIALOG_USER_ID, ""))
            .build()
            .submit()
    }

    private fun unfollowDialogConfirmBtnClickEvent(args: Bundle) {
        // Differs from the cancel event only in the object type, which lets the two buttons be
        // told apart.
        DefaultTrackEvent.Builder("click")
            .page(page = args.getString(USER_FOLLOW_DIALOG_PAGE, ""))
            .objectType("not_follow_dialog_confirm")
            .putExtras("follow_sdk_user_id", args.getString(USER_FOLLOW_DIALOG_USER_ID, ""))
            .build()
            .submit()
    }

    private fun unfollowDialogCancelBtnClickEvent(args: Bundle) {
        DefaultTrackEvent.Builder("click")
            .page(page = args.getString(USER_FOLLOW_DIALOG_PAGE, ""))
            .objectType("not_follow_dialog_cancel")
            .putExtras("follow_sdk_user_id", args.getString(USER_FOLLOW_DIALOG_USER_ID, ""))
            .build()
            .submit()
    }
}
