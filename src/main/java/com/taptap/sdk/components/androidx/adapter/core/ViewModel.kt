/*
 * Contract for one list row. ListAdapter reads layoutRes as the view type, calls getViewHolder to
 * build a holder and calls bindVH to fill it.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/** One list row: its model, layout and view holder. */
interface ViewModel<M, VH : RecyclerView.ViewHolder> {
  var model: M?
  var isFirstShown: Boolean
  val layoutRes: Int

  fun getViewHolder(parent: ViewGroup, layoutInflater: LayoutInflater): VH

  /**
   * The default only binds DefaultViewHolder instances; any other holder gets nothing unless the
   * row overrides this.
   */
  fun bindVH(viewHolder: VH, payloads: List<Any>) {
    (viewHolder as? DefaultViewHolder)?.bind(payloads)
  }

  fun unBindVH(holder: VH) {
  }

  fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
  }
}

/** A row model that keeps its identity across list updates. */
interface SameModel {
  var uniqueId: String
}
