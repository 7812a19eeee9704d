package com.taptap.payment.protocol.bean

// Lazily supplies the serializer for PaymentBusinessType.
object PaymentBusinessTypeFactory : () -> Any {
    /**
     * Each invocation constructs a fresh serializer; no instance is cached here.
     */
    override fun invoke(): Any = PaymentBusinessType.Serializer()
}
