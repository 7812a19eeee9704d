/*
 * A delegate builds a CommonDialog's view and binds it through the dialog's holder. Subclasses
 * must supply view creation and binding; holder setup and teardown default to doing nothing.
 */
package com.taptap.sdk.components.androidx.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

/**
 * CommonDialog calls onCreateView, onCreateViewHolder and onBindHolder in onCreate, and
 * onViewDestroyed when it is dismissed.
 */
abstract class AbstractDelegate {
    abstract fun onCreateView(inflater: LayoutInflater): View

    open fun onCreateViewHolder(holder: CommonDialog.ViewHolder) {}

    abstract fun onBindHolder(dialog: CommonDialog, holder: CommonDialog.ViewHolder, args: Bundle)

    open fun onViewDestroyed() {}
}

interface CommonDialogInterface {
    fun show()
    fun hide()
}
