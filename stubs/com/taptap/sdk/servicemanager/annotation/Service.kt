// Stand-in for the vendor SDK's service marker (outside code, not served).
package com.taptap.sdk.servicemanager.annotation

@Target(AnnotationTarget.CLASS)
annotation class Service
