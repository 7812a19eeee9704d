@file:JvmName("SoftReferenceDelegateKt")

package com.taptap.sdk.leaderboard.androidx.utils

import kotlin.properties.ReadWriteProperty

/**
 * The property may read back null later even after a non-null value is assigned.
 */
internal fun <T> softReference(value: T? = null): ReadWriteProperty<Any, T?> =
    SoftReferenceDelegate(value)
