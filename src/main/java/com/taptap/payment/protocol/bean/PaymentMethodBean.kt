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
 * 支付方式
 */
@Serializable
data class PaymentMethodBean(
    val method: String = "",
    val type: Type? = null,
    val provider: String = "",
    @SerialName("method_hash")
    val methodHash: String? = null,
) {
    @Serializable(with = Type.Serializer::class)
    enum class Type {
        CHECKOUT_PAYMENT,
        AUTO_DEBIT_ADD;

        class Serializer : KSerializer<Type> {
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor(Type::class.qualifiedName ?: "", PrimitiveKind.STRING)

            override fun deserialize(decoder: Decoder): Type {
                val name = decoder.decodeString()
                return values().firstOrNull { it.name == name } ?: CHECKOUT_PAYMENT
            }

            override fun serialize(encoder: Encoder, value: Type) {
                encoder.encodeString(value.name)
            }
        }
    }
}
