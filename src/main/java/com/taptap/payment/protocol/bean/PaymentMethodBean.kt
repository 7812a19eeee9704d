/*
 * Describes one payment method that is decoded from JSON by kotlinx.serialization and passed
 * between Android components as a Parcelable. The two paths are separate: JSON goes by field names
 * and the Type serializer, while the Parcel writes fields in a fixed order that CREATOR reads back
 * in the same order. stripeNewCardParams travels by neither path, so a parcelled copy comes back
 * with it null.
 */
package com.taptap.payment.protocol.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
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
    val price: TapTapPriceBean = TapTapPriceBean(),
    val text: String? = null,
    val icon: String? = null,
) : Parcelable {
    /** The card fields of a new card; set by the new-card page, never sent as JSON. */
    @Transient
    var stripeNewCardParams: Any? = null

    override fun describeContents(): Int = 0

    /**
     * Writes seven values in constructor order, and createFromParcel reads them back by position,
     * so any field added, removed or reordered here must be changed there too.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(method)
        // The enum goes out as its constant name, or null when absent, and comes back through
        // Type.valueOf only when non-null.
        dest.writeString(type?.name)
        dest.writeString(provider)
        dest.writeString(methodHash)
        // price nests its own Parcelable, so the matching read must use TapTapPriceBean's class
        // loader.
        dest.writeParcelable(price, flags)
        dest.writeString(text)
        dest.writeString(icon)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentMethodBean> {
            // method and provider are written from non-null Strings, so the !! reads hold for
            // parcels this class wrote.
            override fun createFromParcel(p: Parcel) = PaymentMethodBean(
                p.readString()!!, p.readString()?.let { Type.valueOf(it) }, p.readString()!!, p.readString(),
                p.readParcelable(TapTapPriceBean::class.java.classLoader)!!, p.readString(), p.readString()
            )

            override fun newArray(size: Int): Array<PaymentMethodBean?> = arrayOfNulls(size)
        }
    }

    @Serializable(with = Type.Serializer::class)
    enum class Type {
        CHECKOUT_PAYMENT,
        AUTO_DEBIT_ADD;

        class Serializer : KSerializer<Type> {
            /**
             * Declared as a primitive string so the enum appears in JSON as a plain string value.
             */
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor(Type::class.qualifiedName ?: "", PrimitiveKind.STRING)

            override fun deserialize(decoder: Decoder): Type {
                val name = decoder.decodeString()
                // An unknown name falls back to CHECKOUT_PAYMENT instead of failing the whole
                // decode; for example "FOO" gives CHECKOUT_PAYMENT.
                return values().firstOrNull { it.name == name } ?: CHECKOUT_PAYMENT
            }

            override fun serialize(encoder: Encoder, value: Type) {
                // Writes the constant name, so AUTO_DEBIT_ADD encodes as "AUTO_DEBIT_ADD" and
                // decodes back to itself.
                encoder.encodeString(value.name)
            }
        }
    }
}
