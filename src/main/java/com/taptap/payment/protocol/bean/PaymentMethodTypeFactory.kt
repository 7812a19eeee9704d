package com.taptap.payment.protocol.bean

// Lazily supplies the serializer for PaymentMethodBean.Type.
object PaymentMethodTypeFactory : () -> Any {
    /**
     * Each invocation constructs a fresh serializer; no instance is cached here.
     */
    override fun invoke(): Any = PaymentMethodBean.Type.Serializer()
}
