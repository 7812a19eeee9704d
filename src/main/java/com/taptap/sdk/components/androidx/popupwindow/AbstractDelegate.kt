/*
 * Supplies a popup's content: CommonPopupWindow inflates the view with onCreateView, calls
 * onCreateHolder, and calls onBindHolder only after the window is set up.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.view.LayoutInflater
import android.view.View

abstract class AbstractDelegate {
    abstract fun onCreateView(inflater: LayoutInflater): View

    open fun onCreateHolder(holder: CommonPopupWindow.ViewHolder) {}
    abstract fun onBindHolder(holder: CommonPopupWindow.ViewHolder)
}
