package com.taptap.payment.protocol.bean

// Lazily supplies the serializer for PurchaseInternalBean.State.
object PurchaseStateFactory : () -> Any {
    /**
     * Each invocation constructs a fresh serializer; no instance is cached here.
     */
    override fun invoke(): Any = PurchaseInternalBean.State.Serializer()
}
