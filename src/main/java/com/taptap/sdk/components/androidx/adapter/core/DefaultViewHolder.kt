/*
 * A view holder whose bind step is a block stored by onBindViewHolder and run by bind, which
 * ViewModel.bindVH calls; with no block stored, binding does nothing.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  var isExposureTriggered = false
  private var binder: (DefaultViewHolder.(List<*>) -> Unit)? = null

  /** The block runs on every bind, with the bind payloads. */
  fun onBindViewHolder(block: DefaultViewHolder.(List<*>) -> Unit) {
    binder = block
  }

  internal fun bind(payloads: List<Any>) {
    binder?.invoke(this, payloads)
  }
}
