package com.taptap.payment.protocol.bean

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * 购买记录
 */
class PurchaseInternalBean {
    enum class State(val code: String) {
        PAID("PAID"),
        COMPLETED("COMPLETED"),
        PAYMENT_PENDING("PAYMENT_PENDING"),
        UNKNOWN("UNKNOWN");

        class Serializer : KSerializer<State> {
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor(State::class.qualifiedName ?: "", PrimitiveKind.STRING)

            override fun deserialize(decoder: Decoder): State {
                val code = decoder.decodeString()
                return values().firstOrNull { it.code == code } ?: UNKNOWN
            }

            override fun serialize(encoder: Encoder, value: State) {
                encoder.encodeString(value.code)
            }
        }
    }
}
