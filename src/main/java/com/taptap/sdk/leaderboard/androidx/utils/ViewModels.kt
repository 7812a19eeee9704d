package com.taptap.sdk.leaderboard.androidx.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import com.taptap.sdk.leaderboard.androidx.dialog.ViewModelFactoryProvider

/** A view model of [storeProducer]'s store, made by the leaderboard factory on first use. */
internal inline fun <reified VM : ViewModel> viewModels(noinline storeProducer: () -> ViewModelStore): Lazy<VM> =
    ViewModelLazy(VM::class, storeProducer, ViewModelFactoryProvider)
