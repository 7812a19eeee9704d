/*
 * Defines the rows of the payment method list and the states of a purchase. Rows share the open
 * PaymentItem base, so one list can mix product, offer, method and view-all rows. Only the product
 * row can be parcelled, as five strings. Purchase states form a sealed hierarchy, so a when over
 * them can be exhaustive.
 */
package com.taptap.payment.checkout.net.entity

import android.os.Parcel
import android.os.Parcelable
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.TapTapTransaction

/**
 * One row of the method list.
 */
open class PaymentItem

class PaymentMethodWrapper(
    val paymentMethod: PaymentMethodBean,
    val enabled: Boolean,
    var selected: Boolean,
) : PaymentItem()

class OfferEntity(val offer: Int) : PaymentItem()

class PaymentViewAllChannelEntity(val hideChannels: Collection<PaymentItem>) : PaymentItem()

class ProductEntity(
    var summary: String?,
    var appIcon: String?,
    var name: String?,
    var formatPrice: String?,
    var originPrice: String?,
) : PaymentItem(), Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel, because the five strings
     * carry no keys.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(summary)
        dest.writeString(appIcon)
        dest.writeString(name)
        dest.writeString(formatPrice)
        dest.writeString(originPrice)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductEntity> {
            // Reads the strings back in the order writeToParcel wrote them; any of them may be
            // null.
            override fun createFromParcel(p: Parcel) =
                ProductEntity(p.readString(), p.readString(), p.readString(), p.readString(), p.readString())

            override fun newArray(size: Int): Array<ProductEntity?> = arrayOfNulls(size)
        }
    }
}

/**
 * Init and PurchaseProcessing carry no data and are singletons. The outcome states carry the
 * transaction or throwable together with the method used.
 */
sealed class PurchaseStatusEnum {
    object Init : PurchaseStatusEnum()
    object PurchaseProcessing : PurchaseStatusEnum()
    class PurchaseSucceed(val tapTapTransaction: TapTapTransaction, val channel: PaymentMethodBean?) : PurchaseStatusEnum()
    class PurchaseError(val throwable: Throwable, val channel: PaymentMethodBean?) : PurchaseStatusEnum()
    /**
     * Unlike success and error, the confirming state always has a non-null method.
     */
    class PurchaseConfirming(val tapTapTransaction: TapTapTransaction, val channel: PaymentMethodBean) : PurchaseStatusEnum()
}
