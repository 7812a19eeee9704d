// Stand-in for the vendor SDK's Retrofit module tag (outside code, not served).
package com.taptap.sdk.base.network.annotation

@Target(AnnotationTarget.CLASS)
annotation class Module(val name: String, val version: String)
