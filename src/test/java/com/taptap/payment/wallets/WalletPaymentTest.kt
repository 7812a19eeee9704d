/*
 * Drives TapTapPayment.pay through the Alipay app, Alipay H5 and WeChat providers under
 * Robolectric, opening each provider screen the core starts and checking the single outcome it
 * reports. The listener records outcomes as "success:<status>" or "failed:<code>" strings, and
 * result() expects exactly one of them. Tests therefore clear events before each new payment. A
 * payment succeeds only if it is marked paid on both the wallet side (PayTask.setPaid or
 * WXAPIFactory.setPaid) and the server side (Checkout.markPaid), using the transaction id read
 * from the provider intent.
 */
package com.taptap.payment.wallets

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.alipay.sdk.app.PayTask
import com.game.myapplication.MainActivity
import com.game.myapplication.startGame
import com.taptap.payment.alipaycn.AlipayCNResultInternalCallback
import com.taptap.payment.alipaycn.alipayCNResultCallback
import com.taptap.payment.alipaycn.setAlipayCNResultCallback
import com.taptap.payment.core.api.TapTapPayment
import com.taptap.payment.core.api.TapTapPaymentListener
import com.taptap.payment.core.api.bean.TapTapPayInfoBean
import com.taptap.payment.core.api.pay
import com.taptap.payment.core.payments.PaymentManager
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.bean.PaymentMethodAvailability
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean
import com.taptap.payment.protocol.bean.ProviderParamsBean
import com.taptap.payment.protocol.bean.TapTapPriceBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.wechat.StartWechatActivityCoroutine
import com.taptap.payment.wechat.WechatPayment
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.Checkout
import standin.StandInServer
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class WalletPaymentTest {
    private val events = CopyOnWriteArrayList<String>()
    /**
     * onTransactionCreated records nothing, so events holds only final outcomes. A success with a
     * null transaction is recorded as "success:null".
     */
    private val listener = object : TapTapPaymentListener {
        override fun onTransactionCreated(transaction: TapTapTransaction) {}
        override fun onSuccess(transaction: TapTapTransaction?) { events += "success:" + transaction?.status }
        override fun onFailed(transaction: TapTapTransaction?, exception: PaymentException) { events += "failed:" + exception.code }
    }
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun start() {
        main = startGame()
        // one process has one Application; each Robolectric test makes a new one, which the core
        // (started once, holding its context weakly) would otherwise lose
        com.taptap.payment.core.initializer.TapPaymentCoreStarter.context = java.lang.ref.WeakReference(main.get().application)
    }

    private fun idleUntil(done: () -> Boolean) = com.taptap.payment.idleUntil(events, done)

    /** Pays with [method]; returns the provider screen the core starts, its intent and the transaction id. */
    private fun pay(method: String, from: Activity = main.get()): Intent {
        // Every call uses order id "order_<method>", a price of 600 in CNY and the
        // CHECKOUT_PAYMENT type. Only the method string and the starting activity vary.
        TapTapPayment.pay(TapTapPayInfoBean(from, null, "order_$method", PaymentBusinessType.GAME, method,
            PaymentMethodBean.Type.CHECKOUT_PAYMENT, null, null, TapTapPriceBean(amount = 600, currency = "CNY"), "60 gems", null), listener)
        var started: Intent? = null
        // The core starts the provider screen asynchronously from the given activity, so the test
        // polls that activity's shadow until an intent appears.
        idleUntil { started = shadowOf(from).nextStartedActivity; started != null }
        return started!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    private fun result(): String {
        // single() fails if more than one outcome was recorded, so each payment must end exactly
        // once.
        idleUntil { events.isNotEmpty() }
        return events.single()
    }

    private fun tradeNo(order: String) = Uri.parse("x://t?$order").getQueryParameter("out_trade_no")!!

    @Test
    fun alipayAppIsCancelledByDefaultAndPaidWhenWalletAndServerSaySo() {
        var intent = pay("alipay_cn_app")
        assertEquals("com.taptap.payment.alipaycn.AlipayCNNativeActivity", intent.component!!.className)
        var native = open(intent)
        // With nothing marked paid, the native screen ends as PAYMENT_CANCEL and finishes itself,
        // while the server transaction stays PROCESSING.
        assertEquals("failed:PAYMENT_CANCEL", result())
        assertTrue(native.get().isFinishing)
        assertEquals("PROCESSING", Checkout.TRANSACTIONS[tradeNo(intent.getStringExtra("order_app_pay_order_info")!!)]!!.getString("status"))

        events.clear()
        intent = pay("alipay_cn_app")
        // The second payment marks its transaction paid in the wallet and on the server before the
        // screen opens, so it ends as success with status SUCCESS.
        val txId = tradeNo(intent.getStringExtra("order_app_pay_order_info")!!)
        PayTask.setPaid(txId)
        Checkout.markPaid(txId)
        native = open(intent)
        assertEquals("success:SUCCESS", result())
    }

    @Test
    fun alipayH5PageHandsWalletLinkToTheWalletWhichCancelsOrPays() {
        // Runs an unpaid round and then a paid round, collecting each round's single outcome.
        val payments = listOf(false, true).map { paid ->
            events.clear()
            val intent = pay("alipay_cn_wap")
            val url = intent.getStringExtra("alipayurl")!!
            assertTrue(url, url.startsWith(StandInServer.url()))
            // The page URL's query, after '?', carries out_trade_no, the same transaction id the
            // server and wallet are keyed by.
            val txId = tradeNo(url.substringAfter('?'))
            if (paid) { PayTask.setPaid(txId); Checkout.markPaid(txId) }
            val web = open(intent)
            val view = web.get().findViewById<WebView>(com.taptap.payment.alipaycn.R.id.web_view)
            assertEquals(url, shadowOf(view).lastLoadedUrl)
            assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?out_trade_no=$txId"))
            result()
        }
        assertEquals(listOf("failed:PAYMENT_CANCEL", "success:SUCCESS"), payments)
    }

    @Test
    fun wechatIsUnavailableWithoutTheAppThenPaysThroughTheEntryActivity() {
        // Before com.tencent.mm is installed, availability reports APP_NOT_INSTALLED. Paying
        // anyway still opens the WeChat screen, which ends with PAYMENT_WECHAT_NOT_INSTALLED.
        assertEquals(PaymentMethodAvailability.Unavailable(PaymentMethodAvailability.Reason.APP_NOT_INSTALLED),
            PaymentManager.checkPaymentMethodAvailability("wechat_pay_app"))
        var wechat = open(pay("wechat_pay_app"))
        assertEquals("failed:PAYMENT_WECHAT_NOT_INSTALLED", result())
        assertTrue(wechat.get().isFinishing)

        shadowOf(main.get().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertEquals(PaymentMethodAvailability.Available, PaymentManager.checkPaymentMethodAvailability("wechat_pay_app"))
        val payments = listOf(false, true).map { paid ->
            events.clear()
            val intent = pay("wechat_pay_app")
            val prepayId = intent.getStringExtra("wechat_prepay_id")!!
            // The prepay id is "wx" followed by the transaction id, so transaction "tx1" gives
            // "wx1".
            assertEquals("wx" + intent.getStringExtra("transaction"), prepayId)
            if (paid) { WXAPIFactory.setPaid(prepayId); Checkout.markPaid(intent.getStringExtra("transaction")) }
            wechat = open(intent)
            var reply: Intent? = null
            // The WeChat screen answers by starting the game's WXPayEntryActivity. Opening that
            // activity delivers the outcome, and an unpaid WeChat round is reported as
            // PAYMENT_FAILED, not as a cancel.
            idleUntil { reply = shadowOf(wechat.get()).nextStartedActivity; reply != null }
            assertEquals("com.game.myapplication.wxapi.WXPayEntryActivity", reply!!.component!!.className)
            open(reply!!)
            result()
        }
        assertEquals(listOf("failed:PAYMENT_FAILED", "success:SUCCESS"), payments)
        assertEquals("com.taptap.payment://com.game.myapplication/wechat_pay/result", WechatPayment.createResultUrl())
    }

    @Test
    fun alipayH5PageEndsOnceWhenThePageFailsAndGoesOnWhenAnImageFails() {
        val web = open(pay("alipay_cn_wap"))
        val view = web.get().findViewById<WebView>(com.taptap.payment.alipaycn.R.id.web_view)
        val reported = CopyOnWriteArrayList<Throwable?>()
        // The current callback is wrapped so that each report is counted and still forwarded. The
        // finally block restores it for later tests.
        val callback = alipayCNResultCallback
        setAlipayCNResultCallback(object : AlipayCNResultInternalCallback {
            override fun onResult(exception: Throwable?) { reported += exception; callback?.onResult(exception) }
        })
        // The two requests differ only in isForMainFrame: true gives the /pay page, false gives
        // the /logo.png image.
        fun request(page: Boolean) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(if (page) StandInServer.url() + "/pay" else StandInServer.url() + "/logo.png")
            override fun isForMainFrame() = page
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        try {
            // An image error leaves the screen open. The page error then ends the payment as
            // NETWORK_ERROR, and it is reported exactly once.
            shadowOf(view).webViewClient.onReceivedError(view, request(false), error)
            assertFalse(web.get().isFinishing)
            shadowOf(view).webViewClient.onReceivedError(view, request(true), error)
            assertEquals("failed:NETWORK_ERROR", result())
            assertEquals(1, reported.size)
        } finally {
            setAlipayCNResultCallback(callback)
        }
    }

    @Test
    fun wechatScreenIsNotStartedOnceTheActivityIsGone() {
        // The registered WechatPayment loses its context, so running the start step directly
        // returns null instead of starting the WeChat screen.
        val wechat = PaymentManager.paymentProviders["wechat_pay"] as WechatPayment
        wechat.context = WeakReference(null)
        assertNull(StartWechatActivityCoroutine(wechat, TapTapTransaction("tx_gone"), ProcessPaymentParamsBean("wechat_pay_app"),
            ProviderParamsBean.WechatApp(appId = "wx_app", prepayId = "wx_prepay"), null).invokeSuspend(Unit))
    }
}
