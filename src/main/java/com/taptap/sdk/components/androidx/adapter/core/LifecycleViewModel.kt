/*
 * Optional lifecycle hook for item models. The default ignores every event, so implementors
 * override it only when they need it.
 */
package com.taptap.sdk.components.androidx.adapter.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

interface LifecycleViewModel {
  fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    // Do nothing
  }
}
