// Stand-in for the vendor SDK's start-task annotation (outside code, not served).
package com.taptap.sdk.startup.annotation

@Target(AnnotationTarget.CLASS)
annotation class Initialize(vararg val dependsOn: String)
