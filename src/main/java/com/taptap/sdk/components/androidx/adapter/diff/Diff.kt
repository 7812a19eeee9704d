/*
 * Compares the current and new rows with DiffUtil, then swaps in the new list and sends the
 * computed changes to the adapter.
 */
package com.taptap.sdk.components.androidx.adapter.diff

import androidx.recyclerview.widget.DiffUtil
import com.taptap.sdk.components.androidx.adapter.core.ListAdapter
import com.taptap.sdk.components.androidx.adapter.core.SameModel
import com.taptap.sdk.components.androidx.adapter.core.ViewModel

/** Replaces the adapter's rows, telling it which rows were added, removed, moved or changed. */
infix fun ListAdapter.calculateDiff(newItems: List<ViewModel<*, *>>) {
  val oldItems = items
  val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
      val old = oldItems[oldPosition].model
      val new = newItems[newPosition].model
      // Rows match by uniqueId when both models are SameModel, otherwise only when both hold the
      // same instance; two null models count as the same.
      return if (old is SameModel && new is SameModel) old.uniqueId == new.uniqueId else old === new
    }
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
      oldItems[oldPosition].model == newItems[newPosition].model
  })
  // The list is replaced before dispatching, so the adapter's callbacks see the new items.
  items = newItems
  result.dispatchUpdatesTo(this)
}
