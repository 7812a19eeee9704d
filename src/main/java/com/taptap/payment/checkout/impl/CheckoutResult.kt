/*
 * Models a checkout outcome as a failure (response code plus optional debug message), a success (a
 * transaction) or a cancellation, each with a mutable extra string. It moves the outcome across a
 * Parcel by hand: writeToParcel writes the kind, then extra, then the kind's own fields, and
 * CREATOR reads them back in that order.
 */
package com.taptap.payment.checkout.impl

import android.os.Parcel
import android.os.Parcelable
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapTapTransaction
import kotlinx.parcelize.Parcelize

sealed class CheckoutResult(var extra: String = ""): Parcelable {
    // No parcelize compiler plugin is in the build: the parcel holds the kind, extra and fields.
    override fun describeContents(): Int = 0

    /**
     * This write order is the format CREATOR reads back. The simple class name is matched as a
     * literal string, so renaming a subclass would make it decode as Cancel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(javaClass.simpleName)
        dest.writeString(extra)
        when (this) {
            is Failed -> { dest.writeString(tapPaymentResponseCode.name); dest.writeString(debugMessage) }
            is Succeed -> dest.writeParcelable(tapTapTransaction, flags)
            is Cancel -> {}
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckoutResult> {
            override fun createFromParcel(p: Parcel): CheckoutResult {
                val kind = p.readString()
                val extra = p.readString().orEmpty()
                // A null or unrecognised kind yields Cancel. extra is set after construction
                // because every subclass passes the default empty extra to the base constructor.
                return when (kind) {
                    "Failed" -> Failed(TapPaymentResponseCode.valueOf(p.readString()!!), p.readString())
                    "Succeed" -> Succeed(p.readParcelable(TapTapTransaction::class.java.classLoader)!!)
                    else -> Cancel()
                }.also { it.extra = extra }
            }

            override fun newArray(size: Int): Array<CheckoutResult?> = arrayOfNulls(size)
        }
    }

    @Parcelize
    class Failed(
        val tapPaymentResponseCode: TapPaymentResponseCode,
        val debugMessage: String?
    ): CheckoutResult()

    @Parcelize
    class Succeed(
        val tapTapTransaction: TapTapTransaction
    ): CheckoutResult()

    @Parcelize
    class Cancel(): CheckoutResult()
}
