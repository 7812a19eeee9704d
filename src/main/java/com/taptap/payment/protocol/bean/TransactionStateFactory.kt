package com.taptap.payment.protocol.bean

// Lazily supplies the serializer for TapTapTransaction.TransactionState.
object TransactionStateFactory : () -> Any {
    /**
     * Each invocation constructs a fresh serializer; no instance is cached here.
     */
    override fun invoke(): Any = TapTapTransaction.TransactionState.Serializer()
}
