/*
 * Lifecycle observer mixin that passes each lifecycle event to keyed callbacks held in a
 * SparseArray supplied by the implementor, and drops all of them on destroy.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.annotation.SuppressLint
import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@SuppressLint("RestrictedApi")
interface LifecycleAdapter : LifecycleEventObserver {

  fun getArrayLifeObservers(): SparseArray<(LifecycleOwner, Lifecycle.Event) -> Unit>

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    (0 until getArrayLifeObservers().size()).forEach {
      getArrayLifeObservers().valueAt(it).invoke(source, event)
    }
    // Clearing happens after dispatch, so every callback still receives ON_DESTROY before it is
    // removed.
    if (event == Lifecycle.Event.ON_DESTROY) {
      getArrayLifeObservers().clear()
    }
  }

  fun registerLifeObserver(key: Int, observer: (LifecycleOwner, Lifecycle.Event) -> Unit) {
    // If the key is already present, the first callback stays and the new one is ignored.
    if (getArrayLifeObservers().indexOfKey(key) < 0) {
      getArrayLifeObservers().put(key, observer)
    }
  }
}
