/*
 * Keyed by view type; ListAdapter registers rows and later gets them back by that type.
 */
package com.taptap.sdk.components.androidx.adapter.core

interface ViewHolderFactoryCache<T> {
  fun clear()
  fun contains(type: Int): Boolean
  fun get(type: Int): T
  fun register(type: Int, item: T): Boolean
}
