/*
 * Keeps a nested drawable block from implicitly reaching the receiver of an outer block.
 */
package com.taptap.sdk.components.androidx.kdrawable.annotation

@DslMarker
annotation class DrawableDslMarker
