/*
 * Keeps one ViewModel per integer view type in a SparseArray, so the model registered for a type
 * can be found again by that type.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.util.SparseArray

class DefaultViewHolderFactoryCache : ViewHolderFactoryCache<ViewModel<*, *>> {

  private val typeInstances = SparseArray<ViewModel<*, *>>()

  override fun clear() {
    typeInstances.clear()
  }

  override fun contains(type: Int): Boolean {
    return typeInstances.indexOfKey(type) >= 0
  }

  /**
   * Returns whatever the SparseArray holds for the type, so call contains first for types that may
   * not be registered.
   */
  override fun get(type: Int): ViewModel<*, *> {
    return typeInstances.get(type)
  }

  /**
   * The first model registered for a type stays; later calls leave it unchanged and return false.
   */
  override fun register(type: Int, item: ViewModel<*, *>): Boolean {
    if (contains(type)) {
      return false
    }
    typeInstances.put(type, item)
    return true
  }

}
