package com.taptap.sdk.components.androidx.kdrawable.error

/** Thrown by the DSL's write-only properties when read. */
class NoGetterError : UnsupportedOperationException("This property has no getter")
