/*
 * Hosts the checkout panel as a fragment. It reads launch parameters from its arguments, observes
 * page state through PageStateCollector, asks CheckOutPageViewModel to load payment items, and
 * renders them with PaymentMethodAdapter in a RecyclerView. The selected method lives in
 * currentSelectedPaymentMethod: showContent seeds it from the first item flagged selected, and
 * PaymentMethodItemClickListener changes it on taps. The pay button reads that field and navigates
 * to the new-card page for Stripe methods or to the pay page otherwise. Outcomes go to
 * PaymentActivityViewModel, the adapter list is handed to the view model when the view is
 * destroyed, and a non-empty restore skips the reload.
 */
package com.taptap.payment.checkout.page.checkout

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taptap.payment.checkout.R
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.impl.CheckoutResult
import com.taptap.payment.checkout.initializer.TapCheckoutStarter
import com.taptap.payment.checkout.net.entity.PaymentItem
import com.taptap.payment.checkout.net.entity.PaymentMethodWrapper
import com.taptap.payment.checkout.net.entity.ProductEntity
import com.taptap.payment.checkout.page.PaymentActivityViewModel
import com.taptap.payment.checkout.page.base.BaseFragment
import com.taptap.payment.checkout.page.checkout.adapter.PaymentMethodAdapter
import com.taptap.payment.checkout.page.checkout.adapter.TapLinearItemDecoration
import com.taptap.payment.checkout.page.widget.LoadingWidget
import com.taptap.payment.checkout.track.CheckOutBusinessTrack
import com.taptap.payment.checkout.utils.DensityUtils
import com.taptap.payment.protocol.IStripeCapacity
import com.taptap.payment.protocol.R as ResourceIds
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.kit.internal.extensions.showToast
import com.taptap.sdk.servicemanager.ServiceManager

class CheckOutPage : BaseFragment(R.layout.tc_page_purchase) {
    internal var loadingWidget: LoadingWidget? = null
    private var rootView: View? = null
    var paymentDetailsView: RecyclerView? = null
    private var closeView: ImageView? = null
    private var payView: TextView? = null
    private var termsView: TextView? = null
    /**
     * The method the pay button acts on. It stays null until showContent finds a selected item or
     * the user taps an enabled channel, and while it is null a pay click only shows a toast.
     */
    internal var currentSelectedPaymentMethod: PaymentMethodWrapper? = null
    /**
     * Set only by PaymentMethodItemClickListener, to the previous selection just before that
     * selection is replaced, so its row can be unchecked.
     */
    internal var lastSelectedPaymentMethod: PaymentMethodWrapper? = null

    // 外界传递过来的用于配置支付面板的参数
    internal val checkOutParams: TapTapCheckOutParams? by lazy(LazyThreadSafetyMode.NONE) {
        launchParams<TapTapCheckOutParams>(CheckoutConst.KEY_LAUNCH_PARAMS)
    }
    /**
     * Built by ViewModelCreator and then cast, so a creator returning another type makes the first
     * access throw ClassCastException.
     */
    internal val viewModel: CheckOutPageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelCreator(this).invoke() as CheckOutPageViewModel
    }
    private val activityViewModel: PaymentActivityViewModel by activityViewModels()

    /**
     * When this is null, onPaymentClick treats every method as non-Stripe, because the safe call
     * yields null rather than true.
     */
    private val stripeCapacity: IStripeCapacity? by lazy {
        ServiceManager.getService(IStripeCapacity::class.java)
    }

    /**
     * Rows call back into this page through PaymentMethodItemClickListener, which reads and writes
     * the selection fields above and the adapter's dataList.
     */
    internal val paymentMethodAdapter: PaymentMethodAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PaymentMethodAdapter(itemClickListener = PaymentMethodItemClickListener(this@CheckOutPage))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        loadingWidget = view.findViewById(R.id.loading_widget)
        val orientation: Int = view.resources.configuration.orientation
        // Example: in portrait with a screen height of 2000, the loading area becomes 1400; in
        // landscape it fills the parent.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时loading区域高度为屏幕70%
            loadingWidget?.layoutParams?.height =
                (DensityUtils.getScreenHeight(requireContext()) * 0.7f).toInt()
        } else {
            //横屏时填满屏幕
            loadingWidget?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return view
    }

    override fun onDestroyView() {
        CheckOutBusinessTrack.CheckoutPage.pageTime()
        // Hands the current rows to the view model; onViewCreated skips requestData whenever
        // savedRestoreData is not empty.
        viewModel.saveRestoreData(paymentMethodAdapter.dataList)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 曝光面板打点
        CheckOutBusinessTrack.CheckoutPage.viewDialog()
        val params = checkOutParams
        // Without launch parameters the page reports ILLEGAL_ARGUMENT and returns before any view
        // wiring, observation or loading, so the panel stays unbound.
        if (params == null) {
            activityViewModel.sendCheckoutResult(
                CheckoutResult.Failed(
                    TapPaymentResponseCode.ILLEGAL_ARGUMENT,
                    "Illegal argument \$checkOutParams: $checkOutParams"
                )
            )
            return
        }

        initView(view)
        observerData()
        if (viewModel.savedRestoreData.isEmpty()) {
            requestData()
        }
    }

    private fun initView(view: View) {
        rootView = view.findViewById(R.id.root)
        paymentDetailsView = view.findViewById(R.id.payment_details)
        payView = view.findViewById(R.id.pay)
        termsView = view.findViewById(R.id.terms)
        closeView = view.findViewById(R.id.close)
        // Back presses are bound to the view lifecycle and go through purchaseCancel, which
        // reports a cancel and finishes the activity instead of popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            purchaseCancel()
        }
        paymentDetailsView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = paymentMethodAdapter
            addItemDecoration(
                TapLinearItemDecoration(
                    ContextCompat.getColor(
                        requireContext(),
                        ResourceIds.color.tc_TapInternational_Color_Divider
                    )
                )
            )
        }
        closeView?.setOnClickListener {
            purchaseCancel()
        }
        // 支付按钮点击事件
        payView?.setOnClickListener {
            onPaymentClick()
        }
        loadingWidget?.setRetryListener {
            requestData()
        }
        updatePaymentTerms()
    }

    /**
     * 支付按钮点击事件
     */
    fun onPaymentClick() {
        val toBePaidChannel = currentSelectedPaymentMethod?.paymentMethod
        // With no selection, the click is tracked with an empty method and a false flag, and a
        // toast asks the user to pick a method.
        if (toBePaidChannel == null) {
            CheckOutBusinessTrack.CheckoutPage.clickBuy(
                "",
                false
            )
            showToast(getString(R.string.tc_page_purchase_select_a_payment_method))
            return
        }
        // Example: a method the Stripe capacity recognises goes to the new-card page; any other
        // method goes straight to the pay page, as does every method when stripeCapacity is null.
        if (stripeCapacity?.isStripePaymentMethod(toBePaidChannel.method) == true) {
            // 显示新增卡页面
            navToCreateNewCardPage(toBePaidChannel)
        } else {
            // 进入支付页面
            navToPayPage(toBePaidChannel)
        }
    }

    private fun navToCreateNewCardPage(bean: PaymentMethodBean) {
        CheckOutBusinessTrack.CheckoutPage.navToCreateNewPage(true)
        // The first ProductEntity row (or null if the list has none) is passed along with the root
        // height, which is 0 if the root view was not found.
        findNavController().navigate(
            R.id.toCreateNewCardPage,
            bundleOf(
                "productDetails" to paymentMethodAdapter.dataList.firstOrNull { it is ProductEntity } as? ProductEntity,
                "height" to (rootView?.height ?: 0),
                "payment_method" to bean,
                "checkout_params" to checkOutParams
            )
        )
    }

    private fun navToPayPage(bean: PaymentMethodBean) {
        // Only this branch tracks clickBuy with success; the new-card branch records
        // navToCreateNewPage instead.
        CheckOutBusinessTrack.CheckoutPage.clickBuy(
            bean.method,
            true
        )
        findNavController().navigate(
            R.id.toPayPage,
            bundleOf("checkout_params" to checkOutParams, "payment_method" to bean)
        )
    }

    /**
     * 观察数据
     */
    private fun observerData() {
        // The collector runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and started again on the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            PageStateCollector(this@CheckOutPage).collect()
        }
    }

    /**
     * 支付取消
     */
    fun purchaseCancel() {
        // Both the back press and the close button end here, and the cancel is reported before the
        // activity finishes.
        activityViewModel.sendCheckoutResult(CheckoutResult.Cancel())
        requireActivity().finish()
    }

    /**
     * 支付失败
     */
    internal fun purchaseError(e: PaymentException) {
        // Unlike purchaseCancel, this only reports the failure and leaves the activity open; a
        // null message is sent as an empty string.
        activityViewModel.sendCheckoutResult(
            CheckoutResult.Failed(
                e.code.to<TapPaymentResponseCode>(),
                e.message ?: ""
            )
        )
    }

    internal fun requestData() {
        viewModel.checkOut()
    }

    internal fun showContent(list: List<PaymentItem>) {
        loadingWidget?.switchState(LoadingWidget.PageState.Completed)
        // 渠道列表渲染到页面
        paymentMethodAdapter.setList(list)
        // findFirst selected
        list.filterIsInstance<PaymentMethodWrapper>().find { method ->
            method.selected == true
        }?.let { channel ->
            //更新支付入口按钮
            updateCurrentPaymentMethod(channel)
            payView?.alpha = 1f
            payView?.isEnabled = true
        } ?: let {
            payView?.alpha = 0.5f
            payView?.isEnabled = false
        }
        CheckOutBusinessTrack.CheckoutPage.pageView()
    }

    internal fun updateCurrentPaymentMethod(currentSelectedPaymentMethod: PaymentMethodWrapper) {
        this.currentSelectedPaymentMethod = currentSelectedPaymentMethod
        // Passes the chosen method's price to the adapter on every selection change, whether from
        // showContent or from a row click.
        paymentMethodAdapter.notifyPrice(currentSelectedPaymentMethod.paymentMethod.price)
    }

    private fun updatePaymentTerms() {
        // In the CN region the terms line is hidden and no links are built; elsewhere it shows two
        // tappable links that open PaymentWebViewActivity with title and url extras.
        if (TapCheckoutStarter.getRegion() == RegionType.CN) {
            termsView?.visibility = View.GONE
            return
        } else {
            termsView?.visibility = View.VISIBLE
        }
        //协议
        val termsSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(requireActivity(), PaymentWebViewActivity::class.java).apply {
                        putExtra(
                            "intent_params_title",
                            requireContext().getString(R.string.tc_page_payment_terms_title)
                        )
                        putExtra(
                            "intent_params_url",
                            "https://docs.paymentsdk.example/doc/terms/"
                        )
                    }
                )
            }

            // Replaces the default link look, so the text uses the body colour with an underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    requireContext(),
                    ResourceIds.color.tc_TapInternational_Color_White_Body
                )// 这里定义了点击后内容的颜色
                ds.isUnderlineText = true // 显示下划线
            }
        }
        //退款政策
        val refundPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(requireActivity(), PaymentWebViewActivity::class.java).apply {
                        putExtra(
                            "intent_params_title",
                            requireContext().getString(R.string.tc_page_payment_refund_policy_title)
                        )
                        putExtra(
                            "intent_params_url",
                            "https://support.paymentsdk.example/in-app/v1/articles/refund-policy"
                        )
                    }
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    requireContext(),
                    ResourceIds.color.tc_TapInternational_Color_White_Body
                ) // 这里定义了点击后内容的颜色
                ds.isUnderlineText = true // 显示下划线
            }
        }

        // LinkMovementMethod is what routes touches to the ClickableSpans; without it the links
        // are drawn but do not respond.
        termsView?.movementMethod = LinkMovementMethod.getInstance()
        // The text reads prefix, terms link, suffix padded by single spaces, then the refund
        // policy link; only the two wrapped titles are clickable.
        termsView?.text = buildSpannedString {
            append(getString(R.string.tc_page_payment_terms_refund_policy_pefix))
            inSpans(termsSpan) {
                append(getString(R.string.tc_page_payment_terms_title))
            }
            append(" " + getString(R.string.tc_page_payment_terms_refund_policy_suffix) + " ")
            inSpans(refundPolicySpan) {
                append(getString(R.string.tc_page_payment_refund_policy_title))
            }
        }
    }
}
