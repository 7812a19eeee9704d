/*
 * Property delegate that holds its value only through a soft reference, so the garbage collector
 * may clear it under memory pressure and reads then return null.
 */
package com.taptap.sdk.leaderboard.androidx.utils

import java.lang.ref.SoftReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SoftReferenceDelegate<T>(value: T? = null) : ReadWriteProperty<Any, T?> {
    private var softRef: SoftReference<T>? = value?.let {
        SoftReference(it)
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): T? {
        return softRef?.get()
    }

    /**
     * Assigning null drops the reference entirely.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        softRef = value?.let {
            SoftReference(it)
        }
    }
}

internal fun <T> softReference(value: T? = null): ReadWriteProperty<Any, T?> =
    SoftReferenceDelegate(value)
