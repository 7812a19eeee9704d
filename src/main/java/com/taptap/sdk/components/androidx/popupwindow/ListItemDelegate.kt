/*
 * Fills a popup with a RecyclerView list. The layout is inflated without a parent, and
 * onCreateHolder binds the RecyclerView through RecyclerViewExtension and passes the resulting
 * MultiTypeAdapter to the register callback. onBindHolder then pushes the stored items into the
 * list. CommonPopupWindow calls onCreateHolder first, so item types are registered before update
 * runs.
 */
package com.taptap.sdk.components.androidx.popupwindow

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.recyclerview.RecyclerViewExtension
import multitype.MultiTypeAdapter

class ListItemDelegate(
    private val items: List<Any>,
    private val register: (MultiTypeAdapter) -> Unit
) : AbstractDelegate() {

    class Builder {
        /**
         * The defaults are an empty list and a register that does nothing, so build works even if
         * no setter is called.
         */
        internal var items = emptyList<Any>()
        internal var register: (MultiTypeAdapter) -> Unit = {}

        fun setItems(items: List<Any>) = apply {
            this.items = items
        }

        fun use(register: (MultiTypeAdapter) -> Unit) = apply {
            this.register = register
        }

        fun build(): ListItemDelegate {
            return ListItemDelegate(this)
        }
    }

    constructor(builder: Builder) : this(
        items = builder.items,
        register = builder.register
    )

    override fun onBindHolder(holder: CommonPopupWindow.ViewHolder) {
        with(RecyclerViewExtension) {
            holder.getView<RecyclerView>(R.id.com_taptap_sdk_common_popupwindow_recyclerview).update(items)
        }
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(
            R.layout.com_taptap_sdk_ui_list_popupwindow,
            null
        )
    }

    override fun onCreateHolder(holder: CommonPopupWindow.ViewHolder) {
        with(RecyclerViewExtension) {
            holder.getView<RecyclerView>(R.id.com_taptap_sdk_common_popupwindow_recyclerview).bind().apply(register)
        }
    }
}
