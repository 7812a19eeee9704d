/*
 * Robolectric tests that follow one gems_60 purchase from the page into the checkout activity and
 * on to a payment method's screen. start records the page's scripts, buys gems_60, builds
 * PaymentActivity from the intent the game started, and waits until the checkout page lists
 * payment methods. Helpers click a method's row and pay, open the provider activity that was
 * started, and map a transaction id to its reference order in Checkout.TRANSACTIONS.
 */
package app.device.info

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.alipay.sdk.app.PayTask
import com.game.myapplication.MainActivity
import com.game.myapplication.startGame
import com.taptap.payment.checkout.R
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.net.entity.PaymentMethodWrapper
import com.taptap.payment.checkout.net.entity.PaymentViewAllChannelEntity
import com.taptap.payment.checkout.page.PaymentActivity
import com.taptap.payment.checkout.page.checkout.CheckOutPage
import com.taptap.payment.core.initializer.TapPaymentCoreStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.Checkout
import standin.IapRoutes
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** The page's purchase on to the checkout screens and the payment providers, as a signed-in player clicks through. */
@RunWith(RobolectricTestRunner::class)
class PagePurchaseTest {
    private val scripts = CopyOnWriteArrayList<String>()
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var pay: ActivityController<PaymentActivity>
    private var generic: ActivityController<Activity>? = null

    @Before
    fun start() {
        main = startGame()
        TapPaymentCoreStarter.context = WeakReference(main.get().application)
        val iap = shadowOf(main.get().webView).getJavascriptInterface("IapBridge") as IapBridge
        main.get().webView = object : WebView(main.get()) {
            override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) { scripts += script }
        }
        iap.getProductsInfo("gems_60")
        script("PaymentManager.updateProductsInfoCallback(")
        iap.purchase("gems_60", "shop", "main")
        // Robolectric only records started activities, so the checkout is built here from the
        // intent the game started.
        pay = Robolectric.buildActivity(PaymentActivity::class.java, started(main.get())).setup()
        // payWith needs the method rows, so setup waits until the checkout page's adapter has
        // data.
        idleUntil { (page() as? CheckOutPage)?.paymentMethodAdapter?.dataList?.isNotEmpty() == true }
    }

    /** The generic page stays registered for the app's foreground until it is destroyed. */
    @After
    fun close() {
        // generic is set only by payGeneric, so other tests skip this.
        generic?.pause()?.stop()?.destroy()
    }

    private fun idleUntil(done: () -> Boolean) = com.taptap.payment.idleUntil(scripts, done)

    private fun script(prefix: String): String {
        var found: String? = null
        // Unlike IapBridgeTest, the match stays in scripts, so a repeated prefix returns the same
        // script.
        idleUntil { found = scripts.firstOrNull { it.startsWith(prefix) }; found != null }
        return found!!
    }

    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity takes the intent off the queue, so each call yields the next one
        // started.
        idleUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    /**
     * The current checkout screen is the primary navigation child of the navigation host, or null
     * before one is shown.
     */
    private fun page(): Fragment? = pay.get().supportFragmentManager.findFragmentById(R.id.navigation_host_fragment)
        ?.childFragmentManager?.primaryNavigationFragment

    /** Clicks the method's row (after "view all" if it is not shown) and then pay; returns the provider screen's intent. */
    private fun payWith(method: String): Intent {
        val checkout = page() as CheckOutPage
        fun row(match: (Any) -> Boolean): View {
            val list = checkout.paymentDetailsView!!
            // Measuring and laying out at 1080 by 4000 makes the RecyclerView bind holders for its
            // rows, which findViewHolderForAdapterPosition needs.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 4000)
            return list.findViewHolderForAdapterPosition(checkout.paymentMethodAdapter.dataList.indexOfFirst(match))!!.itemView
        }
        val isMethod = { it: Any -> (it as? PaymentMethodWrapper)?.paymentMethod?.method == method }
        // A method missing from the short list is revealed by clicking the view-all row first.
        if (checkout.paymentMethodAdapter.dataList.none(isMethod)) row { it is PaymentViewAllChannelEntity }.performClick()
        row(isMethod).performClick()
        checkout.requireView().requireViewById<View>(R.id.pay).performClick()
        // The provider screen's intent is the one PaymentActivity starts after pay.
        return started(pay.get())
    }

    private fun orderOf(txId: String) = Checkout.TRANSACTIONS[txId]!!.getString("reference_order_id")

    /** The generic provider's page is left for the browser and came back to, paid or not. */
    private fun payGeneric(paid: Boolean): String {
        val intent = payWith("web_card")
        val generic = open(intent).also { generic = it }
        val txId = pay.get().intent.getParcelableExtra<TapTapCheckOutParams>("checkout_params")!!.transactionId!!
        // All three activities stop as if another app took over. The transaction is marked paid,
        // or not, before the provider page and then the checkout resume.
        main.pause().stop(); pay.pause().stop(); generic.pause().stop()
        if (paid) Checkout.markPaid(txId)
        generic.restart().resume()
        pay.restart().resume()
        return orderOf(txId)
    }

    @Test
    fun unpaidGenericPaymentFailsOnThePage() {
        val order = payGeneric(false)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Confirming the unpaid dialog fails the purchase with code 8 and closes the order.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.confirm).performClick()
        assertEquals("PaymentManager.purchaseFailed('gems_60','8','Purchase not completed')", script("PaymentManager.purchaseFailed("))
        assertEquals("CLOSED", IapRoutes.ORDERS[order]!!.getString("state"))
    }

    @Test
    fun paidGenericPaymentSucceedsAndIsFinished() {
        val order = payGeneric(true)
        // A paid return delivers the purchase with its order id, logs revenue '699' and leaves the
        // order COMPLETED.
        assertTrue(script("PaymentManager.purchaseSuccessful(").contains(order))
        script("AnalyticsManager.revenue('gems_60','699','1')")
        assertEquals("COMPLETED", IapRoutes.ORDERS[order]!!.getString("state"))
    }

    @Test
    fun alipayAppPaysWhenTheWalletAndServerSaySo() {
        val intent = payWith("alipay_cn_app")
        val txId = Uri.parse("x://t?" + intent.getStringExtra("order_app_pay_order_info")).getQueryParameter("out_trade_no")!!
        // Both the wallet and the checkout server mark the transaction paid before the provider
        // activity opens.
        PayTask.setPaid(txId)
        Checkout.markPaid(txId)
        open(intent)
        assertTrue(script("PaymentManager.purchaseSuccessful(").contains(orderOf(txId)))
    }
}
