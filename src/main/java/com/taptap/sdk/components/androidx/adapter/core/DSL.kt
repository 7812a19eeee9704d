/*
 * Builders that put a layout, a model and an optional exposure callback into a LayoutViewModel,
 * and that run a setup block on a new ListAdapter.
 */
package com.taptap.sdk.components.androidx.adapter.core

import com.taptap.sdk.kit.internal.callback.ExposureCallback

fun <M> layoutViewModelDsl(
  layoutRes: Int,
  model: M,
  callback: ExposureCallback? = null,
  initExposure: DefaultViewHolder.() -> Unit,
  init: DefaultViewHolder.() -> Unit,
): LayoutViewModel<M> {
  return LayoutViewModel<M>(layoutRes, callback).apply {
    this.model = model
    // Registering this block also sets isFirstShown to false, which lets LayoutViewModel pass
    // ON_RESUME events on to the callback.
    onCreateViewHolder { init(this) }
    onExposure { initExposure(this) }
  }
}

fun listAdapter(block: ListAdapter.() -> Unit): ListAdapter {
  return ListAdapter().apply { block() }
}
