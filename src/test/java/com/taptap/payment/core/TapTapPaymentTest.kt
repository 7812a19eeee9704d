/*
 * Tests the payment core's pay path and its network helpers under Robolectric.
 * payThroughGenericPage calls TapTapPayment.pay, catches the generic provider's activity intent
 * and checks that it opens the checkout page URL on StandInServer. It then stops the activities,
 * marks the transaction paid if asked and delivers a return link before resuming. Listener
 * callbacks are recorded as strings in a thread-safe list that idleUntil polls. The login test
 * swaps the lazily created login service by reflection and restores it in a finally block.
 */
package com.taptap.payment.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.game.myapplication.MainActivity
import com.game.myapplication.startGame
import com.taptap.payment.core.api.TapTapPayment
import com.taptap.payment.core.api.TapTapPaymentListener
import com.taptap.payment.core.api.bean.TapTapPayInfoBean
import com.taptap.payment.core.api.pay
import com.taptap.payment.core.initializer.TapPaymentCoreStarter
import com.taptap.payment.core.net.impl.PaymentNetProxy
import com.taptap.payment.core.payments.GenericPayment
import com.taptap.payment.core.payments.PaymentManager
import com.taptap.payment.core.payments.StartGenericActivityCoroutine
import com.taptap.payment.iap.net.FetchOrderDetailContinuation
import com.taptap.payment.iap.net.IAPNet
import com.taptap.payment.protocol.IPayment
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean
import com.taptap.payment.protocol.bean.ProviderParamsBean
import com.taptap.payment.protocol.bean.TapTapPriceBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.bean.TradeCreationParams
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.utils.TapPaymentLoginUtils
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLoginCallback
import com.taptap.sdk.login.api.LoginService
import kotlinx.coroutines.runBlocking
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
class TapTapPaymentTest {
    /**
     * Entries look like "created:tx_1", "success:SUCCESS" or "failed:<message>", in the order the
     * listener is called.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val listener = object : TapTapPaymentListener {
        override fun onTransactionCreated(transaction: TapTapTransaction) { events += "created:" + transaction.transactionId }
        override fun onSuccess(transaction: TapTapTransaction?) { events += "success:" + transaction?.status }
        override fun onFailed(transaction: TapTapTransaction?, exception: PaymentException) { events += "failed:" + exception.message }
    }
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun start() {
        main = startGame()
    }

    /**
     * Passes events as the value named in the timeout message.
     */
    private fun idleUntil(done: () -> Boolean) = com.taptap.payment.idleUntil(events, done)

    /** Pays [type] through the generic provider: its page opens, the player leaves and comes back. */
    private fun payThroughGenericPage(type: PaymentMethodBean.Type, paid: Boolean, returnLink: String?): String {
        // The order id is "order_" plus the type name, so each type gets its own order.
        TapTapPayment.pay(TapTapPayInfoBean(main.get(), null, "order_" + type, PaymentBusinessType.GAME, "web_card", type,
            null, null, TapTapPriceBean(amount = 699, currency = "USD"), "60 gems", null), listener)
        // Robolectric does not launch started activities, so the intent is polled from this
        // shadow.
        val shadow = shadowOf(main.get())
        var started: Intent? = null
        idleUntil { started = shadow.nextStartedActivity; started != null }
        @Suppress("UNCHECKED_CAST")
        val generic = Robolectric.buildActivity(Class.forName(started!!.component!!.className) as Class<Activity>, started).setup()
        // The generic activity receives the transaction id in its "order" extra.
        val txId = started!!.getStringExtra("order")!!
        // The generic activity must open the checkout page on StandInServer for exactly this
        // transaction id.
        assertEquals(StandInServer.url() + "/checkout/v1/page?transaction_id=" + txId,
            shadowOf(generic.get()).nextStartedActivity.dataString)
        main.pause().stop()
        generic.pause().stop()
        if (paid) Checkout.markPaid(txId)
        // newIntent before restart hands the return link to the activity as a redirect back would.
        // Without a link, the activity only resumes.
        if (returnLink != null) generic.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(returnLink)))
        generic.restart().resume()
        // Waits for a terminal event, since "created" alone does not end the payment.
        idleUntil { events.any { it.startsWith("success") || it.startsWith("failed") } }
        // The generic activity must have finished itself once the result is known.
        assertTrue("events $events", generic.get().isFinishing)
        generic.pause().stop().destroy()
        return txId
    }

    @Test
    fun sdkStartRunsPaymentCoreInitializer() {
        // the core keeps only a weak reference to the first start's context, so only the flag is checked
        assertTrue(TapPaymentCoreStarter.hasInit())
    }

    @Test
    fun autoDebitPaysThroughGenericPageAndReturnLinkThenConfirmsAndRefusesCancel() {
        // The authCode in the return link must reach the transaction as params_nonce, as checked
        // below.
        val txId = payThroughGenericPage(PaymentMethodBean.Type.AUTO_DEBIT_ADD, true,
            "com.taptap.payment://com.game.myapplication/generic/result?authCode=nonce42")
        assertEquals(listOf("created:$txId", "success:SUCCESS"), events)
        val tx = Checkout.TRANSACTIONS[txId]!!
        assertEquals("nonce42", tx.getString("params_nonce"))
        assertEquals("AUTO_DEBIT_ADD", tx.getJSONObject("method").getString("type"))
        assertEquals(699, tx.getJSONObject("price").getInt("amount"))
        // Once the transaction is confirmed, cancelling it is refused with PAYMENT_ALREADY_PAID.
        assertEquals(Result.success(true), runBlocking { TapTapPayment.confirmTransaction(null, txId, null) })
        val cancel = runBlocking { TapTapPayment.cancelTransaction(null, txId, null) }
        assertEquals(ErrorCode.PAYMENT_ALREADY_PAID, (cancel.exceptionOrNull() as PaymentException).code)
    }

    @Test
    fun unpaidCheckoutFailsToConfirmAndCanBeCanceled() {
        val txId = payThroughGenericPage(PaymentMethodBean.Type.CHECKOUT_PAYMENT, false, null)
        // Not paid, so confirming fails and the failure message starts with "Confirm Transaction
        // Failed".
        assertTrue(events.last(), events.last().startsWith("failed:Confirm Transaction Failed"))
        // An unconfirmed transaction can still be cancelled, and its entry becomes CANCELED.
        assertEquals(Result.success(true), runBlocking { TapTapPayment.cancelTransaction(null, txId, null) })
        assertEquals("CANCELED", Checkout.TRANSACTIONS[txId]!!.getString("status"))
    }

    @Test
    fun methodIsSupportedOnceItsProviderIsRegistered() {
        // Neither method is supported before any provider is registered here.
        assertFalse(TapTapPayment.isPaymentMethodSupported("upi"))
        assertFalse(TapTapPayment.isPaymentMethodSupported("web_card"))
        TapTapPayment.registerPayment(object : IPayment {
            override val provider = "razer_gold"
            override fun register(activity: Activity) {}
            // Returns the transaction unchanged as its result.
            override suspend fun processPayment(transaction: TapTapTransaction, params: ProcessPaymentParamsBean) = Result.success<Any>(transaction)
            override suspend fun getTradeCreationParams() = TradeCreationParams(null, null)
        })
        // After registering "razer_gold", the check passes for "UPI" given in upper case.
        assertTrue(TapTapPayment.isPaymentMethodSupported("UPI"))
    }

    @Test
    fun retryReturnsAFailureWithAnotherCodeAtOnce() {
        var attempts = 0
        // Only ORDER_NOT_APPROVED is retried. Cancelling an unknown transaction fails with
        // ORDER_NOT_FOUND, so the block runs once and that failure comes back as it is.
        val cancel = runBlocking { PaymentNetProxy.retry(ErrorCode.ORDER_NOT_APPROVED) { attempts++; PaymentNetProxy.cancel(null, "tx_none", null) } }
        assertEquals(ErrorCode.ORDER_NOT_FOUND, (cancel.exceptionOrNull() as PaymentException).code)
        // IAPNet.retry works the same way; two attempts in total show that neither helper retried.
        val detail = runBlocking { IAPNet.retry(ErrorCode.ORDER_NOT_APPROVED) { attempts++; FetchOrderDetailContinuation("order_none").run() } }
        assertTrue(detail.isFailure)
        assertEquals(2, attempts)
    }

    @Test
    fun genericPageIsNotStartedOnceTheActivityIsGone() {
        val generic = PaymentManager.paymentProviders["generic"] as GenericPayment
        // An empty weak reference means no activity is left to start the page from.
        generic.context = WeakReference(null)
        // invokeSuspend must return null instead of starting the generic page.
        assertNull(StartGenericActivityCoroutine(generic, ProviderParamsBean.Generic(url = "http://127.0.0.1/pay"),
            TapTapTransaction("tx_gone"), ProcessPaymentParamsBean("web_card"), null).invokeSuspend(Unit))
    }

    @Test
    fun failedOrCancelledLoginFailsThePayment() {
        // loginService is a lazy property whose delegate is held in a static field, hence
        // get(null); its _value field is replaced below so pay uses the object built in the loop.
        val lazy = TapPaymentLoginUtils::class.java.getDeclaredField("loginService\$delegate").apply { isAccessible = true }.get(null)
        val value = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        // Reading value first creates the real service and keeps it, so the finally block can put
        // it back.
        val signedIn = (lazy as Lazy<*>).value
        try {
            // The first pass makes the login fail, the second makes it cancel.
            for (cancel in listOf(false, true)) {
                value.set(lazy, object : LoginService {
                    override fun getAccount(): String? = null
                    override fun getCurrentTapAccount(): TapTapAccount? = null
                    override fun <T> loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<T>, type: Class<T>) {
                        if (cancel) callback.onCancel() else callback.onFail(TapTapException("no network"))
                    }
                    override fun registerTapLoginCallback(callback: TapTapLoginCallback) {}
                })
                TapTapPayment.pay(TapTapPayInfoBean(main.get(), null, "order_login", PaymentBusinessType.GAME, "web_card",
                    PaymentMethodBean.Type.CHECKOUT_PAYMENT, null, null, TapTapPriceBean(amount = 699, currency = "USD"), "60 gems", null), listener)
            }
        } finally {
            value.set(lazy, signedIn)
        }
        // Both payments fail before any transaction is created, in loop order: first with the
        // login error's message, then with "Login canceled".
        assertEquals(listOf("failed:no network", "failed:Login canceled"), events)
    }
}
