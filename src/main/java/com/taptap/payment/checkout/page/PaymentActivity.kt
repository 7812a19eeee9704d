/*
 * Runs the checkout screen. On creation it gets the view model, logs the page load and sets the
 * keyboard to pan the window. It then either reuses a stored openid or starts a login, and a
 * successful login installs the navigation graph. Taps on the root background cancel the checkout,
 * while taps on the main content are swallowed. Every result passed to sendCheckoutResult, from
 * cancel or from login failure, travels through the view model's shared flow to the collector
 * started in onCreate, which hands it to CheckoutResultCallbackAction.
 */
package com.taptap.payment.checkout.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.taptap.payment.checkout.R
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.impl.CheckoutResult
import com.taptap.payment.checkout.page.base.BaseActivity
import com.taptap.payment.checkout.track.CheckOutBusinessTrack
import com.taptap.payment.checkout.track.CheckOutTechnologyTrack
import com.taptap.payment.checkout.utils.KeyboardUtil
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.utils.TapPaymentLoginUtils
import com.taptap.payment.protocol.utils.report
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import kotlinx.coroutines.flow.collectLatest
import org.json.JSONObject

internal class PaymentActivity :
    BaseActivity(R.layout.tc_activity_payment) {

    /**
     * Stays null until showContent installs the graph.
     */
    private var navigationController: NavController? = null

    /**
     * When true, a background tap only closes the screen and sends no cancel result.
     */
    @JvmField
    internal var paymentComplete = false

    internal var paymentViewModel: PaymentActivityViewModel? = null

    private val rootView: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.root)!!
    }

    private val mainView: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.main)!!
    }

    /**
     * Read once from the launching intent under "checkout_params"; null if the extra is missing.
     */
    internal val checkOutParams: TapTapCheckOutParams? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra("checkout_params")
    }

    /**
     * Empty when the params or their extra are null.
     */
    val extra by lazy(LazyThreadSafetyMode.NONE) {
        checkOutParams?.extra.orEmpty()
    }

    private fun onCancelClick(view: View) {

        if (paymentComplete) {
            finish()
            return
        }

        // Null before showContent runs, so the result-page check cannot match and the tap goes on
        // to cancel.
        val currentId = navigationController?.currentDestination?.id

        // 支付结果页面禁止返回
        if (currentId == R.id.payment_result_page) {
            return
        }

        // With the keyboard open, the first tap only hides it; a later tap with the keyboard
        // closed cancels.
        if (KeyboardUtil.isSoftShowing(this)) {
            KeyboardUtil.hideSoftInput(view)
        } else {
            CheckOutTechnologyTrack.SessionDuration.sessionEndTime(
                "USER_CANCELED",
                "User canceled"
            )
            // Not delivered directly: it goes through the view model flow to the collector set up
            // in onCreate.
            paymentViewModel?.sendCheckoutResult(CheckoutResult.Cancel())
            finish()
        }
    }

    // 拦截内容区域的点击，避免触发根布局的取消逻辑
    private fun onMainViewClick(view: View) {}


    /**
     * Any exception during the package lookup, including a missing package, gives false.
     */
    private fun isTapClientInstalled(context: Context?): Boolean {
        return try {
            context?.let {
                it.packageManager.getPackageInfo("com.taptap.global", 0) != null
            } ?: false
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    /**
     * 请求tap登录
     */
    private fun requestLogin() {

        val loginTapTapCallback = object : TapTapCallback<String> {

            override fun onCancel() {
                super.onCancel()
                CheckOutBusinessTrack.paymentLoginCancelResult()
                paymentViewModel?.sendCheckoutResult(
                    CheckoutResult.Failed(
                        TapPaymentResponseCode.LOGIN_CANCEL,
                        "User login cancel"
                    )
                )
            }

            override fun onFail(exception: TapTapException) {
                exception.report()
                CheckOutBusinessTrack.paymentLoginFailedResult()
                paymentViewModel?.sendCheckoutResult(
                    CheckoutResult.Failed(
                        TapPaymentResponseCode.LOGIN_ERROR,
                        exception.message ?: "User login error"
                    )
                )
            }

            // optString yields an empty string when "openid" is absent, so the content is still
            // shown with an empty id.
            override fun onSuccess(result: String) {
                val jsonObject = JSONObject(result)
                val openId = jsonObject.optString("openid")

                showContent(openId)
                CheckOutBusinessTrack.paymentLoginSucceedResult(openId)
            }
        }

        val openId = TapPaymentLoginUtils.getOpenId()
        // A stored id that is empty or whitespace forces a login, and the content is shown only
        // from the success callback; the tracking call records whether the package checked above
        // is installed.
        if (openId.isBlank()) {
            TapPaymentLoginUtils.login(this, loginTapTapCallback)
            CheckOutBusinessTrack.paymentToLogin(isTapClientInstalled(this))
        } else {
            showContent(openId)
        }
    }

    private fun showContent(openId: String) {
        val navHostFragment =
            supportFragmentManager.findFragmentById(
                R.id.navigation_host_fragment
            ) as NavHostFragment

        val controller = navHostFragment.navController
        navigationController = controller
        val graph = controller.navInflater.inflate(R.navigation.graph)
        // The intent extras become the start destination's arguments, so it receives
        // checkout_params as well.
        controller.setGraph(graph, intent.extras)
        CheckOutBusinessTrack.setOpenId(openId)
        CheckOutTechnologyTrack.setOpenId(openId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        paymentViewModel = ViewModelProvider(
            viewModelStore, defaultViewModelProviderFactory
        ).get(PaymentActivityViewModel::class.java)


        CheckOutBusinessTrack.paymentPageLoad()

        //确保用户软输入法弹出时，键盘不遮挡输入框
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Runs before the click listeners are attached; with a stored id the graph is in place by
        // the time any tap arrives.
        requestLogin()

        mainView.setOnClickListener(::onMainViewClick)
        rootView.setOnClickListener(::onCancelClick)

        lifecycleScope.launchWhenCreated {
            // collectLatest cancels handling of an earlier result if a newer one arrives while it
            // is still suspended.
            paymentViewModel?.checkoutResultFlow?.collectLatest {
                CheckoutResultCallbackAction(
                    this@PaymentActivity, null
                ).invoke(it, null)
            }
        }
    }

}
