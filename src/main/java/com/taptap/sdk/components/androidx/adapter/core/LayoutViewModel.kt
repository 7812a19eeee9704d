/*
 * Item model whose view is inflated from a layout resource and which reports exposure to an
 * optional callback when the lifecycle resumes.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.taptap.sdk.kit.internal.callback.ExposureCallback

open class LayoutViewModel<M>(
  @LayoutRes
  override val layoutRes: Int,
  private val exposureCallback: ExposureCallback? = null
) : DefaultViewModel<M>() {
  override fun getHolderItemView(parent: ViewGroup, layoutInflater: LayoutInflater): View {
    // Passing the parent with attachToRoot set to false gives the view layout params from the
    // parent without adding it to the parent.
    return layoutInflater.inflate(layoutRes, parent, false)
  }

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (event) {
      Lifecycle.Event.ON_RESUME -> {
        // Only ON_RESUME is handled, and it reaches the callback only after onCreateViewHolder has
        // cleared isFirstShown. Other events are ignored, and the LifecycleViewModel default is
        // never called.
        if (isFirstShown.not()) {
          exposureCallback?.onExposure()
        }
      }

      else -> {

      }
    }
  }
}
