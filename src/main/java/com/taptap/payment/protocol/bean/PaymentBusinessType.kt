/*
 * Maps payment business types to string codes and back, and plugs that mapping into
 * kotlinx.serialization so each constant is written as its code and read back through the same
 * lookup.
 */
package com.taptap.payment.protocol.bean

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * 支付业务类型
 */
@Serializable(
    with = PaymentBusinessType.Serializer::class
)
enum class PaymentBusinessType(val code: String) {
    DEFAULT("DEFAULT"),
    IAP("IAP"),
    GAME("GAME");

    companion object {

        fun fromCode(code: String): PaymentBusinessType {
            // Scans the constants in order; any code that matches none of them, including one that
            // differs only in letter case, falls back to DEFAULT instead of throwing.
            return values().firstOrNull { it.code == code } ?: DEFAULT
        }
    }

    class Serializer : KSerializer<PaymentBusinessType> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor(
                PaymentBusinessType::class.qualifiedName ?: "",
                PrimitiveKind.STRING
            )

        override fun deserialize(decoder: Decoder): PaymentBusinessType {
            // Unknown input such as "VIP" decodes to DEFAULT, so encoding it again yields
            // "DEFAULT".
            return fromCode(decoder.decodeString())
        }

        override fun serialize(encoder: Encoder, value: PaymentBusinessType) {
            encoder.encodeString(value.code)
        }
    }
}
