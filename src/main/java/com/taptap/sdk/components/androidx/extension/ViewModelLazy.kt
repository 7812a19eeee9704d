/*
 * Wraps the store and factory producers in androidx's ViewModelLazy, which calls them and gets or
 * creates the ViewModel on first access, then keeps it.
 */
package com.taptap.sdk.components.androidx.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

fun <VM : ViewModel> createViewModelLazy(
  viewModelClass: KClass<VM>,
  storeProducer: () -> ViewModelStore,
  factoryProducer: () -> ViewModelProvider.Factory,
): Lazy<VM> = ViewModelLazy(viewModelClass, storeProducer, factoryProducer)
