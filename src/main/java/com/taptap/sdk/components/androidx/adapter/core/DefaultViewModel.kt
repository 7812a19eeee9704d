/*
 * Base item model that stores a model value and two optional DefaultViewHolder blocks. The create
 * block runs on each newly created holder. The exposure block runs only on a holder's first bind.
 * Subclasses supply the item view. getViewHolder wraps that view and applies the create block.
 * bindVH then hands off to ViewModel's default binding.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

abstract class DefaultViewModel<M> : LifecycleViewModel,
  com.taptap.sdk.components.androidx.adapter.core.ViewModel<M, DefaultViewHolder> {

  override var model: M? = null
  /**
   * Starts true and becomes false once a create block is registered. LayoutViewModel reads it to
   * decide whether ON_RESUME reports exposure.
   */
  override var isFirstShown = true
  private var exposureView: (DefaultViewHolder.() -> Unit)? = null
  private var initView: (DefaultViewHolder.() -> Unit)? = null
  open fun onCreateViewHolder(block: DefaultViewHolder.() -> Unit) {
    initView = block
    isFirstShown = false
  }

  open fun onExposure(block: DefaultViewHolder.() -> Unit) {
    exposureView = block
  }

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    super<LifecycleViewModel>.onStateChanged(source, event)
  }

  override fun bindVH(viewHolder: DefaultViewHolder, payloads: List<Any>) {
    // The flag is stored on the holder rather than the model, so the exposure block fires once per
    // holder, not once per bind.
    if (!viewHolder.isExposureTriggered) {
      exposureView?.invoke(viewHolder)
      viewHolder.isExposureTriggered = true
    }
    super<ViewModel>.bindVH(viewHolder, payloads)
  }

  open fun getViewHolder(v: View) = DefaultViewHolder(v)
  abstract fun getHolderItemView(parent: ViewGroup, layoutInflater: LayoutInflater): View

  override fun unBindVH(holder: DefaultViewHolder) {
    super<ViewModel>.unBindVH(holder)
  }

  override fun getViewHolder(parent: ViewGroup, layoutInflater: LayoutInflater): DefaultViewHolder {
    // The order of steps matters. The subclass builds the item view, the open View overload wraps
    // it, and only then does the create block run on the holder.
    val view = getViewHolder(getHolderItemView(parent, layoutInflater))
    initView?.invoke(view)
    return view
  }
}
