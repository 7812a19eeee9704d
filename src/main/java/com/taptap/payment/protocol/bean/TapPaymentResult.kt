/*
 * Pairs a response code with an optional debug message and parcels them in order: the code's name
 * string first, then the message. Creator reads back in that same order by delegating to the
 * code's CREATOR, so writes and reads must stay aligned.
 */
package com.taptap.payment.protocol.bean

import android.os.Parcel
import android.os.Parcelable

data class TapPaymentResult(
    val responseCode: TapPaymentResponseCode,
    val debugMessage: String? = null
) : Parcelable {
    override fun toString(): String {
        return "Error(code=$responseCode, message=$debugMessage)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        responseCode.writeToParcel(dest, flags)
        // Written after the code, so it is read second; a null message comes back as null.
        dest.writeString(debugMessage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TapPaymentResult> = Creator()
    }

    class Creator : Parcelable.Creator<TapPaymentResult> {
        override fun createFromParcel(parcel: Parcel): TapPaymentResult {
            return TapPaymentResult(
                TapPaymentResponseCode.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TapPaymentResult?> = arrayOfNulls(size)
    }

}
