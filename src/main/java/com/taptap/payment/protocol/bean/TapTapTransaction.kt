/*
 * Models a transaction answer that is decoded from JSON with snake_case keys and passed between
 * components as a Parcelable. The Parcelable keeps its write and read order in step. method and
 * price nest their own Parcelables, and status goes through a serializer that keeps unknown codes
 * from failing the decode.
 */
package com.taptap.payment.protocol.bean

import android.os.Parcel
import android.os.Parcelable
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
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes eight values in constructor order, and CREATOR reads them back by position, so any
     * change here must be mirrored there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(transactionId)
        dest.writeString(referenceOrderId)
        // status is non-null and written by constant name, so TransactionState.valueOf on the read
        // side finds it.
        dest.writeString(status.name)
        // Nested Parcelables may be null; the reads use each class's class loader and return null
        // where null was written.
        dest.writeParcelable(method, flags)
        dest.writeParcelable(price, flags)
        // Written as a name or null, and turned back with PaymentBusinessType.valueOf only when
        // non-null.
        dest.writeString(businessType?.name)
        dest.writeString(description)
        dest.writeString(extra)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TapTapTransaction> {
            // transactionId and referenceOrderId are written from non-null Strings, so the !!
            // reads hold for parcels this class wrote.
            override fun createFromParcel(p: Parcel) = TapTapTransaction(
                p.readString()!!, p.readString()!!, TransactionState.valueOf(p.readString()!!),
                p.readParcelable(PaymentMethodBean::class.java.classLoader),
                p.readParcelable(TapTapPriceBean::class.java.classLoader),
                p.readString()?.let { PaymentBusinessType.valueOf(it) }, p.readString(), p.readString()
            )

            override fun newArray(size: Int): Array<TapTapTransaction?> = arrayOfNulls(size)
        }
    }

    @Serializable(with = TransactionState.Serializer::class)
    enum class TransactionState(val code: String) {
        SUCCESS("SUCCESS"),
        PROCESSING("PROCESSING"),
        UNKNOWN("UNKNOWN");

        class Serializer : KSerializer<TransactionState> {
            /**
             * A primitive string descriptor, so status is a plain JSON string.
             */
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor(TransactionState::class.qualifiedName ?: "", PrimitiveKind.STRING)

            // A code no constant declares, such as a canceled or refunded state, reads as UNKNOWN.
            override fun deserialize(decoder: Decoder): TransactionState {
                val code = decoder.decodeString()
                return values().firstOrNull { it.code == code } ?: UNKNOWN
            }

            override fun serialize(encoder: Encoder, value: TransactionState) {
                // Writes code, so PROCESSING encodes as "PROCESSING" and decodes back to the same
                // constant.
                encoder.encodeString(value.code)
            }
        }
    }
}
