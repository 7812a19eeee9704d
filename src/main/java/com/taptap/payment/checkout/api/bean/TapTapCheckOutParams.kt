/*
 * Carries one checkout request as a Parcelable so it can be placed in an Intent. writeToParcel and
 * Creator.createFromParcel must handle fields in exactly the same order. Only merchantId and
 * transactionId may come back null; every other field is forced non-null when read.
 */
package com.taptap.payment.checkout.api.bean

import android.os.Parcel
import android.os.Parcelable

import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.bean.TapTapGoodsDetail
import com.taptap.payment.protocol.bean.TapTapPriceBean

data class TapTapCheckOutParams(
    val referenceOrderId: String,
    val businessType: PaymentBusinessType,
    val merchantId: String?,
    val goodsDetail: TapTapGoodsDetail,
    val extra: String,
    val description: String,
    val totalPrice: TapTapPriceBean,
    val transactionId: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(referenceOrderId)
        // The enum is stored by name and rebuilt with valueOf, which throws if the name is not a
        // constant of PaymentBusinessType.
        dest.writeString(businessType.name)
        dest.writeString(merchantId)
        dest.writeParcelable(goodsDetail, flags)
        dest.writeString(extra)
        dest.writeString(description)
        dest.writeParcelable(totalPrice, flags)
        dest.writeString(transactionId)
    }

    class Creator : Parcelable.Creator<TapTapCheckOutParams> {
        override fun createFromParcel(parcel: Parcel): TapTapCheckOutParams {
            // Each read here follows the write order above; reordering either side would place
            // values in the wrong fields.
            return TapTapCheckOutParams(
                parcel.readString()!!,
                PaymentBusinessType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readParcelable<TapTapGoodsDetail>(TapTapCheckOutParams::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<TapTapPriceBean>(TapTapCheckOutParams::class.java.classLoader)!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TapTapCheckOutParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TapTapCheckOutParams> = Creator()
    }
}
