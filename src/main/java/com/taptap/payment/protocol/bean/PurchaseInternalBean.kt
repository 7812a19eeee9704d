/*
 * Decodes one purchase record, mapping snake_case keys to properties whose defaults let absent
 * keys decode. Absent keys give an empty id, quantity 1, purchaseTime 0 and state UNKNOWN. State
 * travels as a string code through its own serializer.
 */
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
 * 购买记录
 */
@Serializable
class PurchaseInternalBean(
    val id: String = "",
    @SerialName("obfuscated_account_id")
    val obfuscatedAccountId: String? = null,
    val state: State = State.UNKNOWN,
    @SerialName("item_id")
    val itemId: String? = null,
    val quantity: Int = 1,
    @SerialName("order_token")
    val orderToken: String? = null,
    @SerialName("purchase_token")
    val purchaseToken: String? = null,
    @SerialName("purchase_time")
    val purchaseTime: Long = 0L,
    val price: TapTapPriceBean = TapTapPriceBean(),
    @SerialName("transaction_id")
    val transactionId: String? = null,
) {
    /**
     * The custom serializer matches on code, not on the constant name, so the wire form stays tied
     * to code.
     */
    @Serializable(with = State.Serializer::class)
    enum class State(val code: String) {
        PAID("PAID"),
        COMPLETED("COMPLETED"),
        PAYMENT_PENDING("PAYMENT_PENDING"),
        UNKNOWN("UNKNOWN");

        class Serializer : KSerializer<State> {
            /**
             * A primitive string descriptor, so state is a plain JSON string.
             */
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor(State::class.qualifiedName ?: "", PrimitiveKind.STRING)

            override fun deserialize(decoder: Decoder): State {
                val code = decoder.decodeString()
                // An unknown code gives UNKNOWN, the same as the default when the key is absent;
                // for example "REFUNDED" gives UNKNOWN.
                return values().firstOrNull { it.code == code } ?: UNKNOWN
            }

            override fun serialize(encoder: Encoder, value: State) {
                // Writes code, so each constant round-trips through serialize and deserialize.
                encoder.encodeString(value.code)
            }
        }
    }
}
