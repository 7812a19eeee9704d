// Stand-in for the vendor SDK's service injection helper (outside code, not served).
package com.taptap.sdk.servicemanager.utils

import com.taptap.sdk.servicemanager.ServiceManager

object ServiceManagerComponent {
    inline fun <reified T> inject(): Lazy<T> = lazy { ServiceManager.getService(T::class.java) as T }
}
