/*
 * Exercises the TapTapIAP client end to end under Robolectric: product queries, the billing flow
 * that opens PaymentActivity, checkout outcomes fed through tapCheckoutResultCallback,
 * unfinished-purchase queries and finishing a purchase. Every asynchronous listener appends its
 * arguments to the shared results list, and next() idles until that list grows. Each helper that
 * starts a request therefore reads its own answer with exactly one next() call. Server-side orders
 * are inspected directly through IapRoutes.ORDERS, keyed by the referenceOrderId carried in the
 * checkout intent.
 */
package com.taptap.payment.iap

import android.content.Intent
import com.game.myapplication.MainActivity
import com.game.myapplication.startGame
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.impl.CheckoutResult
import com.taptap.payment.checkout.impl.tapCheckoutResultCallback
import com.taptap.payment.checkout.page.PaymentActivity
import com.taptap.payment.iap.api.BillingFlowParams
import com.taptap.payment.iap.api.FinishPurchaseParams
import com.taptap.payment.iap.api.FinishPurchaseResponseListener
import com.taptap.payment.iap.api.ProductDetailsResponseListener
import com.taptap.payment.iap.api.PurchaseUpdatedListener
import com.taptap.payment.iap.api.PurchasesResponseListener
import com.taptap.payment.iap.api.QueryProductDetailsParams
import com.taptap.payment.iap.api.TapTapIAP
import com.taptap.payment.iap.api.bean.ProductDetails
import com.taptap.payment.iap.api.bean.Purchase
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.payment.protocol.bean.TapTapTransaction
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.IapRoutes
import standin.StandInServer
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class TapTapIAPTest {
    /**
     * Holds every listener answer in arrival order. An entry is a Pair, a Triple or a purchase
     * list, depending on which helper added it, and each caller casts the entry to the matching
     * shape.
     */
    private val results = CopyOnWriteArrayList<Any?>()
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var iap: TapTapIAP
    /**
     * launch() passes this one listener to every billing flow, so checkout outcomes arrive as
     * (result, purchase) Pairs, the same shape the finish listener uses.
     */
    private val updated = object : PurchaseUpdatedListener {
        override fun onPurchaseUpdated(result: TapPaymentResult, purchase: Purchase?) { results += result to purchase }
    }

    @Before
    fun start() {
        main = startGame()
        // A fresh client is built after startGame() in every test. If build() returns null, the !!
        // fails the test right away.
        iap = TapTapIAP.newBuilder().build()!!
    }

    /** Runs the looper until a new result arrives and returns it. */
    private fun next(): Any? {
        // The size is taken before waiting and the newest entry is returned after it grows. If two
        // answers land during one wait, only the later one is seen.
        val seen = results.size
        com.taptap.payment.idleUntil(results) { results.size > seen }
        return results.last()
    }

    private fun query(vararg ids: String): Triple<TapPaymentResult, List<ProductDetails>?, List<String>?> {
        // Every id is queried as type "inapp". Ids the server does not know come back in
        // unavailableProductIds, and the whole query does not fail.
        val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType("inapp").build() }
        iap.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
            object : ProductDetailsResponseListener {
                override fun onProductDetailsResponse(result: TapPaymentResult, productDetailsList: List<ProductDetails>?,
                                                      unavailableProductIds: List<String>?) {
                    results += Triple(result, productDetailsList, unavailableProductIds)
                }
            })
        // The unchecked cast holds only because this listener added the newest entry.
        @Suppress("UNCHECKED_CAST")
        return next() as Triple<TapPaymentResult, List<ProductDetails>?, List<String>?>
    }

    /**
     * launchBillingFlow answers synchronously with a result. Order creation and the checkout
     * screen come later and show up through updated and the activity's started intents.
     */
    private fun launch(details: ProductDetails): TapPaymentResult = iap.launchBillingFlow(main.get(), BillingFlowParams.newBuilder()
        .setProductDetailsParams(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
        .setObfuscatedAccountId("account_1").build(), updated)

    /**
     * The listener adds the purchase list itself, so next() is cast straight to List<Purchase>.
     */
    private fun unfinished(): List<Purchase> {
        iap.queryUnfinishedPurchaseAsync(object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(result: TapPaymentResult, purchases: MutableList<Purchase>?) {
                results += purchases
            }
        })
        @Suppress("UNCHECKED_CAST")
        return next() as List<Purchase>
    }

    @Test
    fun productQueryGivesDetailsAndUnavailableIds() {
        // One known id and one unknown id give one detail and one unavailable id. The price is in
        // micros, a million per currency unit, so 6_990_000 matches "$6.99".
        val (result, details, unavailable) = query("gems_60", "no_such_item")
        assertEquals(TapPaymentResponseCode.OK, result.responseCode)
        val gems = details!!.single()
        assertEquals("gems_60", gems.productId)
        assertEquals("$6.99", gems.oneTimePurchaseOfferDetails!!.formatterPrice)
        assertEquals(6_990_000L, gems.oneTimePurchaseOfferDetails!!.priceAmountMicros)
        assertEquals("USD", gems.oneTimePurchaseOfferDetails!!.priceCurrencyCode)
        assertEquals(StandInServer.url() + "/images/icon.png", gems.icon)
        assertEquals(listOf("no_such_item"), unavailable)
    }

    @Test
    fun billingFlowCreatesOrderOpensCheckoutAndVerifiesPaymentThenFinishConsumes() {
        val details = query("gems_60").second!!.single()
        assertEquals(TapPaymentResponseCode.OK, launch(details).responseCode)
        var started: Intent? = null
        // A successful launch only means the flow started. The PaymentActivity intent appears once
        // the looper runs, so the test polls nextStartedActivity until it does.
        com.taptap.payment.idleUntil(results) { started = shadowOf(main.get()).nextStartedActivity; started != null }
        assertEquals(PaymentActivity::class.java.name, started!!.component!!.className)
        // The checkout_params extra carries the referenceOrderId, which links the checkout screen
        // to its server order in IapRoutes.ORDERS.
        val orderId = started!!.getParcelableExtra<TapTapCheckOutParams>("checkout_params")!!.referenceOrderId
        val order = IapRoutes.ORDERS[orderId]!!
        assertEquals("gems_60", order.getString("item_id"))
        assertEquals("account_1", order.getString("obfuscated_account_id"))
        // The same Succeed value is delivered twice below. Only IapRoutes.markPaid changes between
        // the two deliveries, so it alone decides whether verification passes.
        val succeed = CheckoutResult.Succeed(TapTapTransaction(referenceOrderId = orderId))

        // the checkout says paid, but the server has not seen the payment: verification refuses
        tapCheckoutResultCallback!!.onResult(succeed)
        // A refused verification gives ERROR with a null purchase and records nothing as
        // unfinished.
        val refused = next() as Pair<*, *>
        assertEquals(TapPaymentResponseCode.ERROR, (refused.first as TapPaymentResult).responseCode)
        assertEquals(null, refused.second)
        assertEquals(emptyList<Purchase>(), unfinished())

        IapRoutes.markPaid(orderId)
        tapCheckoutResultCallback!!.onResult(succeed)
        val (result, purchase) = next() as Pair<*, *>
        assertEquals(TapPaymentResponseCode.OK, (result as TapPaymentResult).responseCode)
        assertEquals(orderId, (purchase as Purchase).orderId)
        val owed = unfinished().single()
        // A verified purchase has state 1 and is not yet acknowledged, so it is listed as
        // unfinished until it is finished.
        assertEquals(listOf(orderId, "gems_60", 1, false), listOf(owed.orderId, owed.productId, owed.purchaseState, owed.acknowledged))

        // Finishing sends the orderId as the id, together with the purchaseToken from the
        // unfinished listing.
        iap.finishPurchaseAsync(FinishPurchaseParams.newBuilder().setId(owed.orderId).setPurchaseToken(owed.purchaseToken).build(),
            object : FinishPurchaseResponseListener {
                override fun onFinishPurchaseResponse(result: TapPaymentResult, purchase: Purchase?) { results += result to purchase }
            })
        val (finished, consumed) = next() as Pair<*, *>
        assertEquals(TapPaymentResponseCode.OK, (finished as TapPaymentResult).responseCode)
        assertEquals(true, (consumed as Purchase).acknowledged)
        // A successful finish acknowledges the purchase, moves the server order to COMPLETED and
        // empties the unfinished list.
        assertEquals("COMPLETED", order.getString("state"))
        assertEquals(emptyList<Purchase>(), unfinished())
    }

    @Test
    fun checkoutCancelClosesTheOrder() {
        launch(query("pack_7").second!!.single())
        var started: Intent? = null
        com.taptap.payment.idleUntil(results) { started = shadowOf(main.get()).nextStartedActivity; started != null }
        val order = IapRoutes.ORDERS[started!!.getParcelableExtra<TapTapCheckOutParams>("checkout_params")!!.referenceOrderId]!!
        // Cancel is reported as USER_CANCELED immediately, so results.last() is read without
        // waiting. The server closes the order later, so the test idles until the state reads
        // CLOSED.
        tapCheckoutResultCallback!!.onResult(CheckoutResult.Cancel())
        assertEquals(TapPaymentResponseCode.USER_CANCELED, ((results.last() as Pair<*, *>).first as TapPaymentResult).responseCode)
        com.taptap.payment.idleUntil(order) { order.getString("state") == "CLOSED" }
    }

    @Test
    fun unknownProductFailsOrderCreationAsUnavailable() {
        // The details are built by hand for an id the server has no product for. Launch still
        // returns OK, and the failure arrives later through the listener as ITEM_UNAVAILABLE, with
        // no checkout screen started.
        val gone = ProductDetails("inapp", "withdrawn", "Old pack", null, null, null, null)
        assertEquals(TapPaymentResponseCode.OK, launch(gone).responseCode)
        val (result, purchase) = next() as Pair<*, *>
        assertEquals(TapPaymentResponseCode.ITEM_UNAVAILABLE, (result as TapPaymentResult).responseCode)
        assertEquals(null, purchase)
        assertEquals(null, shadowOf(main.get()).nextStartedActivity)
    }
}
