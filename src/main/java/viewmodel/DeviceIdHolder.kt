package viewmodel

/** The view model provider under the name its callers use. */
typealias DeviceIdHolder = androidx.lifecycle.ViewModelProvider
