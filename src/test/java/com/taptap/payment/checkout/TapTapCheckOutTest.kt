/*
 * Drives the checkout flow end to end under Robolectric. Each test starts the game activity,
 * writes a transaction into Checkout.TRANSACTIONS and opens the checkout for it. It then catches
 * the intent that starts PaymentActivity and builds that activity by hand. Pages are found through
 * the navigation host's primary fragment, and clicks go through real views laid out at a fixed
 * size so RecyclerView rows exist. Check results are gathered as "code:transactionId" strings in a
 * thread-safe list, which idleUntil polls and prints on timeout.
 */
package com.taptap.payment.checkout

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.game.myapplication.MainActivity
import com.game.myapplication.startGame
import com.taptap.payment.checkout.api.TapCheckResultCallback
import com.taptap.payment.checkout.api.TapTapCheckOut
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.impl.ConfirmPaymentManager
import com.taptap.payment.checkout.initializer.TapCheckoutStarter
import com.taptap.payment.checkout.net.entity.PaymentMethodWrapper
import com.taptap.payment.checkout.net.entity.PaymentViewAllChannelEntity
import com.taptap.payment.checkout.net.entity.ProductEntity
import com.taptap.payment.checkout.net.entity.PurchaseStatusEnum
import com.taptap.payment.checkout.page.PaymentActivity
import com.taptap.payment.checkout.page.checkout.CheckOutPage
import com.taptap.payment.checkout.page.checkout.PaymentWebViewActivity
import com.taptap.payment.checkout.page.newcard.CreateNewCardPage
import com.taptap.payment.checkout.page.pay.PayPage
import com.taptap.payment.checkout.page.pay.PayPageViewModel
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.payment.protocol.bean.TapTapGoodsDetail
import com.taptap.payment.protocol.bean.TapTapPriceBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.sdk.initializer.api.model.RegionType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.Checkout
import standin.StandInServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TapTapCheckOutTest {
    /**
     * Callbacks may add to this while idleUntil reads it, hence a copy-on-write list; each entry
     * is "responseCode:transactionId", e.g. "OK:tx_123" or "USER_CANCELED:null".
     */
    private val results = CopyOnWriteArrayList<String>()
    /**
     * Set in start() before every test.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Only set once open() has caught the PaymentActivity intent, so page() and anything using pay
     * must run after open().
     */
    private lateinit var pay: ActivityController<PaymentActivity>

    @Before
    fun start() {
        main = startGame()
    }

    /**
     * Passes results as the value named in the timeout message.
     */
    private fun idleUntil(done: () -> Boolean) = com.taptap.payment.idleUntil(results, done)

    /**
     * Returns the fragment the navigation host of PaymentActivity currently shows, or null before
     * one is there; the casts below use it to learn which page is on screen.
     */
    private fun page(): Fragment? = pay.get().supportFragmentManager.findFragmentById(R.id.navigation_host_fragment)
        ?.childFragmentManager?.primaryNavigationFragment

    private fun newTransaction(): String {
        // nanoTime gives each call its own id, so two transactions made in one test do not
        // overwrite each other in the table.
        val txId = "tx_" + System.nanoTime()
        // Starts as PROCESSING for 699 USD with type CHECKOUT_PAYMENT; tests later read this
        // entry's status back, e.g. CANCELED after a cancel.
        Checkout.TRANSACTIONS[txId] = JSONObject().put("transaction_id", txId).put("reference_order_id", "order_1")
            .put("status", "PROCESSING").put("price", JSONObject().put("amount", 699).put("currency", "USD"))
            .put("method", JSONObject().put("method", "").put("type", "CHECKOUT_PAYMENT"))
        // The id is returned so callers can mark it paid or look it up.
        return txId
    }

    /** Opens the checkout as the IAP module does, for a transaction the stand-in holds. */
    private fun open(): CheckOutPage {
        // These amount and formatPrice values are what the method list test expects on the product
        // row.
        val price = TapTapPriceBean(amount = 699, currency = "USD", formatPrice = "$6.99")
        val txId = newTransaction()
        // txId is passed last, so the checkout works on the transaction just stored.
        val params = TapTapCheckOutParams("order_1", PaymentBusinessType.IAP, null,
            TapTapGoodsDetail("60 gems", "gems", price), "", "Gem shop", price, txId)
        // The callback only records the result; the page itself is reached through the started
        // activity below.
        TapTapCheckOut.Builder().params(params).build()!!.open(main.get(), object : TapCheckResultCallback {
            override fun onCheckResultUpdated(result: TapPaymentResult, transaction: TapTapTransaction?) {
                results += "${result.responseCode}:${transaction?.transactionId}"
            }
        })
        // Robolectric does not launch started activities. The intent is therefore polled from
        // main's shadow, and each call to nextStartedActivity consumes one intent, hence the
        // assignment inside the loop.
        var started: Intent? = null
        idleUntil { started = shadowOf(main.get()).nextStartedActivity; started != null }
        // setup() takes the activity through create, start and resume, so the navigation host
        // builds its first page.
        pay = Robolectric.buildActivity(PaymentActivity::class.java, started).setup()
        // Waits until the method list has data, not only until the page exists, because the tests
        // read dataList right after.
        idleUntil { (page() as? CheckOutPage)?.paymentMethodAdapter?.dataList?.isNotEmpty() == true }
        return page() as CheckOutPage
    }

    private fun row(page: CheckOutPage, index: Int): View {
        // The !! means this fails if the page has no list view yet.
        val list = page.paymentDetailsView!!
        // Measuring and laying out at 1080 by 4000 makes the RecyclerView bind its rows without a
        // window. Without it, findViewHolderForAdapterPosition finds no holder and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun clickPay(page: CheckOutPage, method: String) {
        // indexOfFirst gives -1 when no method row matches, and row() then fails on the missing
        // holder.
        val index = page.paymentMethodAdapter.dataList.indexOfFirst { (it as? PaymentMethodWrapper)?.paymentMethod?.method == method }
        // The row is clicked before the pay button so the chosen method is the selected one when
        // paying.
        row(page, index).performClick()
        page.requireView().requireViewById<View>(R.id.pay).performClick()
    }

    @Test
    fun methodListShowsProductAndMethodsAndViewAllAddsTheOthers() {
        val page = open()
        val rows = page.paymentMethodAdapter.dataList
        // Row 0 is the product header, so method rows start at index 1, as row(page, 1) relies on.
        assertEquals("$6.99", (rows[0] as ProductEntity).formatPrice)
        assertEquals("60 gems", (rows[0] as ProductEntity).name)
        assertEquals(listOf("web_card", "card"), rows.filterIsInstance<PaymentMethodWrapper>().map { it.paymentMethod.method })
        // The first method is preselected without any click.
        assertTrue(rows.filterIsInstance<PaymentMethodWrapper>().first().selected)
        assertEquals("web_card", row(page, 1).requireViewById<TextView>(R.id.channel_name).text.toString())
        // Clicking the view-all row adds the Checkout.METHODS entries to the two methods shown at
        // first. For example, three entries there make five method rows.
        row(page, rows.indexOfFirst { it is PaymentViewAllChannelEntity }).performClick()
        assertEquals(2 + Checkout.METHODS.length(), page.paymentMethodAdapter.dataList.filterIsInstance<PaymentMethodWrapper>().size)
    }

    @Test
    fun termsAndRefundPagesOpenOutsideCn() {
        // region is a private field, so reflection sets it to GLOBAL. The finally block puts CN
        // back so later tests in the same process see the usual region.
        TapCheckoutStarter::class.java.getDeclaredField("region").apply { isAccessible = true }.set(TapCheckoutStarter, RegionType.GLOBAL)
        try {
            val page = open()
            // Calls onDestroyView then onViewCreated on the same view so the terms text is built
            // again.
            page.onDestroyView(); page.onViewCreated(page.requireView(), null)
            val terms = page.requireView().requireViewById<TextView>(R.id.terms)
            // Each clickable span is clicked in turn, and the intent it starts is taken at once,
            // so urls keeps the span order.
            val spans = (terms.text as android.text.Spanned).getSpans(0, terms.text.length, android.text.style.ClickableSpan::class.java)
            val urls = spans.map { it.onClick(terms); shadowOf(pay.get()).nextStartedActivity }.map {
                assertEquals(PaymentWebViewActivity::class.java.name, it.component!!.className)
                it.getStringExtra("intent_params_url")!!
            }
            // Two spans: terms first, then refund policy.
            assertEquals(2, urls.size)
            assertTrue(urls[0].endsWith("/doc/terms/") && urls[1].endsWith("refund-policy"))
        } finally {
            TapCheckoutStarter::class.java.getDeclaredField("region").apply { isAccessible = true }.set(TapCheckoutStarter, RegionType.CN)
        }
    }

    /**
     * Goes from the checkout through PayPage to the generic activity, then acts out the player
     * leaving and coming back. All three activities stop, the transaction is marked paid if asked,
     * and they restart with the generic one first.
     */
    private fun payThroughGenericPage(paid: Boolean): PayPage {
        val page = open()
        // Read before paying so markPaid can target the transaction the checkout holds.
        val txId = page.checkOutParams!!.transactionId!!
        clickPay(page, "web_card")
        idleUntil { page() is PayPage }
        var started: Intent? = null
        idleUntil { started = shadowOf(pay.get()).nextStartedActivity; started != null }
        @Suppress("UNCHECKED_CAST")
        val generic = Robolectric.buildActivity(Class.forName(started!!.component!!.className) as Class<Activity>, started).setup()
        // Stopping before markPaid means the check made on resume sees the state set while the
        // player was away.
        main.pause().stop(); pay.pause().stop(); generic.pause().stop()
        if (paid) Checkout.markPaid(txId)
        generic.restart().resume()
        pay.restart().resume()
        // Either a result arrives or a confirm dialog shows; the unpaid path ends with the dialog.
        idleUntil { results.isNotEmpty() || ShadowDialog.getLatestDialog()?.isShowing == true }
        // Destroyed here so only PaymentActivity is left for the caller.
        generic.pause().stop().destroy()
        return page() as PayPage
    }

    @Test
    fun unpaidGenericPaymentAsksToConfirmThenShowsTheErrorAndFails() {
        val page = payThroughGenericPage(false)
        // Not confirmed by the gateway: the page keeps processing and asks the player
        assertTrue(page.requireView().requireViewById<View>(R.id.progress_group).visibility == View.VISIBLE)
        // The dialog is the one left showing by payThroughGenericPage.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.confirm).performClick()
        idleUntil { results.isNotEmpty() }
        // The gateway refuses the confirm, so the transaction is canceled
        assertEquals("USER_CANCELED:null", results.single())
        assertTrue(page.requireView().requireViewById<View>(R.id.error_group).visibility == View.VISIBLE)
        // The screen is rebuilt (e.g. turned): the error stays until the player closes it
        pay.recreate()
        // Runs three seconds of looper time so any delayed close that was posted has run before
        // the checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertFalse(pay.get().isFinishing)
        assertTrue(page()!!.requireView().requireViewById<View>(R.id.error_group).visibility == View.VISIBLE)
    }

    @Test
    fun paidGenericPaymentSucceeds() {
        val page = payThroughGenericPage(true)
        // The single result carries the id of the checkout's own transaction.
        assertEquals("OK:" + page.checkOutParams.transactionId, results.single())
        assertTrue(page.requireView().requireViewById<View>(R.id.succeed_group).visibility == View.VISIBLE)
    }

    @Test
    fun cardMethodOpensTheNewCardPage() {
        val page = open()
        // Picking the card method leads to the new card page instead of PayPage.
        clickPay(page, "card")
        idleUntil { page() is CreateNewCardPage }
        // Pay before a card number is typed: the page stays
        page()!!.requireView().requireViewById<View>(R.id.pay).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Still on the new card page after a second of looper time, so the empty number did not
        // move on.
        assertTrue(page() is CreateNewCardPage)
        val card = page()!!.requireView().requireViewById<EditText>(R.id.tc_create_new_card_view)
        // Unlike the empty field above, a full 16-digit number leaves pay enabled.
        card.setText("4242424242424242")
        assertTrue(page()!!.requireView().requireViewById<View>(R.id.pay).isEnabled)
        // Back on the checkout page, its rebuilt view has one page state collector
        page()!!.requireView().requireViewById<View>(R.id.close).performClick()
        // Checks identity: the same CheckOutPage instance comes back from the back stack with a
        // new view.
        idleUntil { page() === page && page.view != null }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // A count above one would mean each view rebuild adds another collector of pageSate.
        assertEquals(1, page.viewModel.pageSate.subscriptionCount.value)
    }

    @Test
    fun payWithoutAMethodTellsTheError() {
        // Built directly, with no activity or page around it.
        val model = PayPageViewModel(null)
        val seen = CopyOnWriteArrayList<PurchaseStatusEnum>()
        val job = MainScope().launch { model.purchaseStateChangeEvent.collect { seen += it } }
        // Waits for the collector to subscribe first; an event sent before that could be missed
        // and the wait below would time out.
        idleUntil { model.purchaseStateChangeEvent.subscriptionCount.value == 1 }
        // A null method is passed on purpose; the expected outcome is a single PurchaseError.
        model.pay(main.get(), null)
        idleUntil { seen.isNotEmpty() }
        // Cancelling stops the collector so it does not outlive the test.
        job.cancel()
        assertTrue(seen.single() is PurchaseStatusEnum.PurchaseError)
    }

    @Test
    fun confirmDialogConfirmsAPaidTransactionAndCancelCancelsIt() {
        val manager = ConfirmPaymentManager()
        // Starts confirmPaid in a coroutine, waits for its dialog, clicks [button], then waits
        // until the coroutine has stored its Result.
        fun answer(txId: String, button: Int): Result<Boolean> {
            var result: Result<Boolean>? = null
            MainScope().launch { result = manager.confirmPaid(main.get(), ConfirmPaymentManager.Params("order_1", null, txId, null)) }
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().requireViewById<View>(button).performClick()
            idleUntil { result != null }
            return result!!
        }
        val paid = newTransaction()
        // Marked paid before asking, so confirm succeeds with true.
        Checkout.markPaid(paid)
        assertEquals(Result.success(true), answer(paid, R.id.confirm))
        val unpaid = newTransaction()
        // Cancel on an unpaid transaction fails with PAYMENT_CANCEL, and the entry's status
        // becomes CANCELED.
        assertEquals(ErrorCode.PAYMENT_CANCEL, (answer(unpaid, R.id.cancel).exceptionOrNull() as PaymentException).code)
        assertEquals("CANCELED", Checkout.TRANSACTIONS[unpaid]!!.getString("status"))
    }
}
