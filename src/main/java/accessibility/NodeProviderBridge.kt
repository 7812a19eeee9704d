package accessibility

import android.view.accessibility.AccessibilityNodeProvider

/** The platform node provider standing for a provider that answers in AccessibilityNodeInfoCompat. */
open class NodeProviderBridge(@JvmField val provider: Any) : AccessibilityNodeProvider()
