package accessibility

import android.view.accessibility.AccessibilityNodeProvider

/** The platform node provider standing for a provider that answers in NodeInfo. */
open class NodeProviderBridge(@JvmField val provider: Any) : AccessibilityNodeProvider()
