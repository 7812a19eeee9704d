/*
 * Defines payment response codes, each carrying an integer value, that can travel inside a Parcel.
 * Parceling writes the constant's name rather than its value, and Creator rebuilds the constant
 * with valueOf. fromValue maps an integer back to its code.
 */
package com.taptap.payment.protocol.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Response codes for TapPayment, each carrying its numeric value.
 */
enum class TapPaymentResponseCode(val value: Int) : Parcelable {
    OK(0),

    USER_CANCELED(1),

    SERVICE_UNAVAILABLE(2),

    BILLING_UNAVAILABLE(3),

    ITEM_UNAVAILABLE(4),

    DEVELOPER_ERROR(5),

    ERROR(6),

    ITEM_ALREADY_OWNED(7),

    ITEM_NOT_OWNED(8),

    /**
     * Values are not contiguous: no code uses 9, 10 or 11, and 17 is declared before 13–16.
     */
    NETWORK_ERROR(12),

    RATE_LIMIT_EXCEEDED(17),

    NOT_LOGIN(13),

    LOGIN_CANCEL(14),

    LOGIN_ERROR(15),

    PAYMENT_ALREADY_PAID(16),

    FEATURE_NOT_SUPPORTED(-2),

    ILLEGAL_ARGUMENT(-4);

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable machinery
         * expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TapPaymentResponseCode> = Creator()

        /**
         * Returns the code with the given value, or [ERROR] if none matches.
         */
        fun fromValue(value: Int): TapPaymentResponseCode {
            for (code in values()) {
                if (code.value == value) {
                    return code
                }
            }
            // An unmatched value, such as 9, yields ERROR, the same result as 6.
            return ERROR
        }
    }

    class Creator : Parcelable.Creator<TapPaymentResponseCode> {
        /**
         * valueOf throws if the string matches no constant name, so renaming a constant breaks
         * reading parcels written with the old name.
         */
        override fun createFromParcel(parcel: Parcel): TapPaymentResponseCode = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<TapPaymentResponseCode?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
