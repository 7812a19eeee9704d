package accessibility

/** The node provider bridge from API 26 on. */
class NodeProviderBridgeV26(provider: Any) : NodeProviderBridge(provider)
