/*
 * Carries one price (fee, tax, amount, currency, display strings and a discount rate), which
 * kotlinx.serialization decodes using snake_case JSON names for three of the fields, and which
 * Android Parcels can carry. writeToParcel and CREATOR must keep the same field order, so any new
 * field goes into both.
 */
package com.taptap.payment.protocol.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TapTapPriceBean(
    var fee: Int = 0,
    var tax: Int = 0,
    var amount: Long = 0L,
    var currency: String = "",
    @SerialName("formatted_price")
    var formatPrice: String = "",
    @SerialName("original_price")
    var originalPrice: String = "",
    @SerialName("discount_rate")
    var discountRate: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TapTapPriceBean> {
            override fun createFromParcel(parcel: Parcel): TapTapPriceBean {
                // Reads mirror writeToParcel: int, int, long, three strings, int.
                return TapTapPriceBean(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<TapTapPriceBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fee)
        parcel.writeInt(tax)
        parcel.writeLong(amount)
        parcel.writeString(currency)
        parcel.writeString(formatPrice)
        parcel.writeString(originalPrice)
        parcel.writeInt(discountRate)
    }
}
