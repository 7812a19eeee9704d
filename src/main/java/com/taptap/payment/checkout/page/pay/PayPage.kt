/*
 * Shows the outcome of one checkout payment. When its view is created it asks its view model to
 * pay with the method from the arguments. It then collects purchase-state events and switches
 * between a looping progress animation, a success animation and an error message. Error and
 * success states log tracking events and send a CheckoutResult through the activity-scoped view
 * model; success also records a purchase in the DB service and starts a count-down. Back, close,
 * got-it and a true value from the delay-finish flow all call paymentFinish, which finishes the
 * activity only once the saved status is an error or a success.
 */
package com.taptap.payment.checkout.page.pay

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.taptap.payment.checkout.R
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.impl.CheckoutResult
import com.taptap.payment.checkout.net.entity.PurchaseStatusEnum
import com.taptap.payment.checkout.page.PaymentActivityViewModel
import com.taptap.payment.checkout.page.base.BaseFragment
import com.taptap.payment.checkout.track.CheckOutBusinessTrack
import com.taptap.payment.protocol.IStripeCapacity
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.error.toErrorText
import com.taptap.payment.protocol.utils.safeRun
import com.taptap.sdk.core.DBService
import com.taptap.sdk.core.TapTapPurchasedEvent
import com.taptap.sdk.servicemanager.ServiceManager

class PayPage :
    BaseFragment(R.layout.tc_page_payment_result) {

    /**
     * Both services come lazily from ServiceManager and may be null. Each use goes through a safe
     * call, so a missing service skips Stripe card tracking or purchase recording instead of
     * throwing.
     */
    private val stripeCapacity: IStripeCapacity? by lazy {
        ServiceManager.getService(IStripeCapacity::class.java)
    }

    private val dbService: DBService? by lazy {
        ServiceManager.getService(DBService::class.java)
    }

    /**
     * Read on first access; requireArguments throws if the fragment was created without an
     * arguments bundle.
     */
    internal val checkOutParams: TapTapCheckOutParams by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().checkOutParams
    }

    /**
     * Used as the method passed to pay, and as the fallback channel when a succeed state carries
     * none.
     */
    private val paymentMethod: PaymentMethodBean by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().paymentMethod
    }

    internal val viewModel: PayPageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        PayPageViewModelProvider(this).invoke()
    }

    /**
     * Shared with the hosting activity: it receives every CheckoutResult and performs the final
     * activity finish.
     */
    private val activityViewModel: PaymentActivityViewModel by activityViewModels()

    /**
     * These stay null until initView runs, and every access is a safe call, so a refresh issued
     * before binding changes nothing.
     */
    private var rootView: View? = null
    private var closeView: ImageView? = null
    private var gotItView: TextView? = null
    private var errorTextView: TextView? = null
    private var progressGroup: View? = null
    private var succeedGroup: View? = null
    private var errorGroup: View? = null
    private var progress: LottieAnimationView? = null
    private var paySucceedView: LottieAnimationView? = null

    /**
     * After each refresh method, exactly one of the three groups is visible.
     */
    private fun refreshProgressionUI() {
        progressGroup?.isVisible = true
        succeedGroup?.isVisible = false
        errorGroup?.isVisible = false
        progress?.playAnimation()
    }

    private fun refreshSucceedUI() {
        progressGroup?.isVisible = false
        succeedGroup?.isVisible = true
        errorGroup?.isVisible = false
        paySucceedView?.playAnimation()
        progress?.cancelAnimation()
    }

    /**
     * Any throwable that is not a PaymentException, null included, is shown as NETWORK_ERROR, with
     * e's message, if any, passed to toErrorText.
     */
    private fun refreshFailedUI(e: Throwable?) {
        val errorCode = if (e is PaymentException) {
            e.code
        } else {
            ErrorCode.NETWORK_ERROR
        }
        progress?.cancelAnimation()
        errorTextView?.text = errorCode.toErrorText(e?.message, requireContext())
        progressGroup?.isVisible = false
        succeedGroup?.isVisible = false
        errorGroup?.isVisible = true
    }

    /**
     * Processing and Init both show progress. A succeed state without a channel falls back to
     * paymentMethod, an error state passes its channel even when null, and any other state leaves
     * the page unchanged.
     */
    fun updatePurchaseState(pse: PurchaseStatusEnum) {
        when (pse) {
            is PurchaseStatusEnum.PurchaseProcessing, PurchaseStatusEnum.Init -> {
                handelProgressing()
            }

            is PurchaseStatusEnum.PurchaseSucceed -> {
                handelSucceed(pse.tapTapTransaction, pse.channel ?: paymentMethod)
            }

            is PurchaseStatusEnum.PurchaseError -> {
                handelError(pse.throwable, pse.channel)
            }

            is PurchaseStatusEnum.PurchaseConfirming -> {
                confirmPaymentResult(pse.tapTapTransaction, pse.channel)
            }

            else -> {
                // Do none
            }
        }
    }

    /**
     * Only starts the confirmation in the view model; this method returns nothing and changes no
     * UI itself.
     */
    private fun confirmPaymentResult(
        transaction: TapTapTransaction,
        bean: PaymentMethodBean
    ) {
        viewModel.confirm(requireContext(), transaction, bean)
    }

    /**
     * Status Page完成时发送 CheckoutResult
     */
    private fun handelError(
        e: Throwable?,
        bean: PaymentMethodBean?
    ) {
        CheckOutBusinessTrack.StatusPage.viewState(
            "payment_failed_dialog"
        )
        refreshFailedUI(e)
        val errorCode = if (e is PaymentException) {
            e.code
        } else {
            ErrorCode.NETWORK_ERROR
        }
        // Stripe methods also get an add-card result event, alongside the general payment result
        // below.
        if (stripeCapacity?.isStripePaymentMethod(bean?.method) == true) {
            CheckOutBusinessTrack.StatusPage.addCardResult(
                success = false,
                errorCode = errorCode.name
            )
        }
        CheckOutBusinessTrack.StatusPage.paymentResult(
            paymentMethod = bean?.method ?: "",
            success = false,
            errorCode = errorCode.name
        )
        errorTextView?.text =
            errorCode.toErrorText(e?.message, requireContext())
        // Checks the converted code by value: a user cancel becomes CheckoutResult.Cancel, and
        // every other code becomes Failed with the error message, or an empty string when there is
        // none.
        val checkoutStatusCode = errorCode.to<TapPaymentResponseCode>()
        if (checkoutStatusCode.value == TapPaymentResponseCode.USER_CANCELED.value) {
            sendCheckoutResult(CheckoutResult.Cancel())
        } else {
            sendCheckoutResult(
                CheckoutResult.Failed(
                    checkoutStatusCode,
                    e?.message ?: ""
                )
            )
        }
    }

    /**
     * Unlike the error and success paths, the progress path sends no CheckoutResult and logs no
     * payment result.
     */
    private fun handelProgressing() {
        CheckOutBusinessTrack.StatusPage.viewState(
            "payment_loading_dialog"
        )
        refreshProgressionUI()
    }

    /**
     * Status Page完成时发送 CheckoutResult
     */
    private fun handelSucceed(
        transaction: TapTapTransaction,
        bean: PaymentMethodBean
    ) {
        CheckOutBusinessTrack.StatusPage.viewState(
            "payment_successful_dialog"
        )
        if (stripeCapacity?.isStripePaymentMethod(bean.method) == true) {
            CheckOutBusinessTrack.StatusPage.addCardResult(success = true, errorCode = "")
        }
        CheckOutBusinessTrack.StatusPage.paymentResult(
            paymentMethod = bean.method ?: "",
            success = true,
            errorCode = ""
        )
        refreshSucceedUI()
        // The count-down starts before the result is sent.
        viewModel.startCountDown(2000)
        sendCheckoutResult(CheckoutResult.Succeed(transaction))
        // The amount is divided by 10000.0, and a missing price gives 0.0; for example, an amount
        // of 123400 is recorded as 12.34.
        val price =
            (transaction.price?.amount ?: 0L) / 10000.0
        dbService?.trackPaymentPurchase(
            TapTapPurchasedEvent(
                productID = transaction.referenceOrderId,
                transactionID = transaction.transactionId,
                amount = price,
                currency = transaction.price?.currency,
                origin = "TapTapPayment",
                itemNo = null,
            )
        )
    }

    /**
     * Both animations are cancelled when the view goes, so the infinite progress loop does not
     * outlive it. The view fields still hold their old references afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CheckOutBusinessTrack.StatusPage.pageTime()
        paySucceedView?.cancelAnimation()
        progress?.cancelAnimation()
    }

    private fun sendCheckoutResult(result: CheckoutResult) {
        activityViewModel.sendCheckoutResult(result)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pay runs on every view creation, before the views are bound in initView.
        viewModel.pay(
            requireActivity(),
            paymentMethod
        )
        CheckOutBusinessTrack.StatusPage.pageView()
        initView(view)
        // launchWhenStarted suspends collection while the view lifecycle is below STARTED, and the
        // view lifecycle scope cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.purchaseStateChangeEvent.collect {
                updatePurchaseState(it)
            }
        }

        // 监听 Delay Finish
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.delayFinish.collect {
                if (it) paymentFinish()
            }
        }
        // Posted to run after the current UI work, and skipped if the root view was not found.
        // This replay calls only the refresh methods, so no tracking event or CheckoutResult is
        // sent again; the exception is a confirming state, which triggers confirmation again.
        rootView?.post {
            // 根据保存的支付状态恢复界面
            when (val savePurchaseStatus = viewModel.savePurchaseStatus) {
                is PurchaseStatusEnum.PurchaseProcessing, is PurchaseStatusEnum.Init -> {
                    refreshProgressionUI()
                }

                is PurchaseStatusEnum.PurchaseSucceed -> {
                    refreshSucceedUI()
                }

                is PurchaseStatusEnum.PurchaseError -> {
                    refreshFailedUI(savePurchaseStatus.throwable)
                }

                is PurchaseStatusEnum.PurchaseConfirming -> {
                    refreshProgressionUI()
                    confirmPaymentResult(
                        savePurchaseStatus.tapTapTransaction,
                        savePurchaseStatus.channel
                    )
                }

                else -> {
                    // Do none
                }
            }
        }
    }

    private fun initView(view: View) {
        rootView = view.findViewById(R.id.root)
        paySucceedView = view.findViewById(R.id.pay_succeed)
        closeView = view.findViewById(R.id.close)
        gotItView = view.findViewById(R.id.got_it)
        errorTextView = view.findViewById(R.id.error_text)
        progressGroup = view.findViewById(R.id.progress_group)
        succeedGroup = view.findViewById(R.id.succeed_group)
        errorGroup = view.findViewById(R.id.error_group)
        progress = view.findViewById(R.id.progress)

        // 拦截返回键，View点击返回态点击
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    paymentFinish()
                }
            }
        )

        // The success animation plays once. The progress animation loops until refreshSucceedUI,
        // refreshFailedUI or onDestroyView cancels it; both run at 0.7 speed.
        paySucceedView?.let {
            it.setAnimation(
                "tc_pay_succeed_anim.json"
            )
            it.speed = 0.7f
            it.repeatCount = 0
        }
        progress?.let {
            it.setAnimation(
                "tc_pay_processing_anim.json"
            )
            it.speed = 0.7f
            it.repeatCount = LottieDrawable.INFINITE // 动画无限循环
        }
        closeView?.setOnClickListener {
            paymentFinish()
        }
        gotItView?.setOnClickListener {
            paymentFinish()
        }
    }

    /**
     * Both error and success finish with RESULT_OK, passing the checkout transaction id or an
     * empty string. requireActivity throws when the fragment is detached, and the call runs inside
     * safeRun.
     */
    fun paymentFinish() {
        val savePurchaseStatus = viewModel.savePurchaseStatus
        if (savePurchaseStatus is PurchaseStatusEnum.PurchaseError ||
            savePurchaseStatus is PurchaseStatusEnum.PurchaseSucceed
        ) {
            safeRun {
                activityViewModel.activityResultFinish(
                    requireActivity(),
                    Activity.RESULT_OK,
                    checkOutParams.transactionId ?: ""
                )
            }
        }
    }

}
