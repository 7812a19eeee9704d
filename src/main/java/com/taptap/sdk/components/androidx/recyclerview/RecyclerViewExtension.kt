/*
 * Gives a RecyclerView a MultiTypeAdapter that starts with no items and later replaces its whole
 * item list.
 */
package com.taptap.sdk.components.androidx.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import multitype.MultiTypeAdapter
import types.TypePool

object RecyclerViewExtension {

    fun RecyclerView.bind(layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)): MultiTypeAdapter {
        val adapter = MultiTypeAdapter().apply {
            this.items = emptyList<Any>()
            this.typePool = TypePool(5)
        }

        this.layoutManager = layoutManager
        this.adapter = adapter

        return adapter
    }

    /**
     * Does nothing unless the current adapter is a MultiTypeAdapter, as bind installs, so calling
     * it before bind is silently ignored.
     */
    fun RecyclerView.update(newItems: List<Any>) {
        (adapter as? MultiTypeAdapter)?.apply {
            this.items = newItems
            // Every row is rebound, because no difference between the old and new lists is
            // computed.
            notifyDataSetChanged()
        }
    }

}
