// Stand-in for the vendor SDK's region (outside code, not served).
package com.taptap.sdk.initializer.api.model

enum class RegionType { CN, GLOBAL }
