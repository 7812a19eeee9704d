/*
 * Goods shown for purchase, as a JSON model with all-optional fields that also crosses Android
 * components as a Parcelable.
 */
package com.taptap.payment.protocol.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class TapTapGoodsDetail(
    val name: String? = null,
    val description: String? = null,
    val price: TapTapPriceBean? = null,
    val icon: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order of name, description, price and icon must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeParcelable(price, flags)
        dest.writeString(icon)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TapTapGoodsDetail> {
            // Every read may be null, so goods without a price come back with price null.
            override fun createFromParcel(p: Parcel) = TapTapGoodsDetail(
                p.readString(), p.readString(), p.readParcelable(TapTapPriceBean::class.java.classLoader), p.readString()
            )

            override fun newArray(size: Int): Array<TapTapGoodsDetail?> = arrayOfNulls(size)
        }
    }
}
