package com.taptap.payment.protocol.bean

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * 交易单
 */
@Serializable
data class TapTapTransaction(
    @SerialName("transaction_id")
    val transactionId: String = "",
    @SerialName("reference_order_id")
    val referenceOrderId: String = "",
    val status: TransactionState = TransactionState.UNKNOWN,
    val method: PaymentMethodBean? = null,
    val price: TapTapPriceBean? = null,
    @SerialName("business_type")
    val businessType: PaymentBusinessType? = null,
    val description: String? = null,
    val extra: String? = null,
) {
    @Serializable(with = TransactionState.Serializer::class)
    enum class TransactionState(val code: String) {
        SUCCESS("SUCCESS"),
        PROCESSING("PROCESSING"),
        UNKNOWN("UNKNOWN");

        class Serializer : KSerializer<TransactionState> {
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor(TransactionState::class.qualifiedName ?: "", PrimitiveKind.STRING)

            // A code no constant declares, such as a canceled or refunded state, reads as UNKNOWN.
            override fun deserialize(decoder: Decoder): TransactionState {
                val code = decoder.decodeString()
                return values().firstOrNull { it.code == code } ?: UNKNOWN
            }

            override fun serialize(encoder: Encoder, value: TransactionState) {
                encoder.encodeString(value.code)
            }
        }
    }
}
