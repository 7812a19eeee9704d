/*
 * A fragment that collects a new credit card and then moves on to the purchase result page.
 * Checkout params, a payment method, optional product details and a portrait height arrive in its
 * arguments and are read lazily on first use. When the view is created, it takes a card-entry
 * widget from the Stripe service, adds it below the card-info background, shows or hides the
 * product summary, and wires the close and pay buttons. The widget's validity callback toggles the
 * pay button. On pay, the card params are stored on the payment method before it is passed on.
 */
package com.taptap.payment.checkout.page.newcard

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.taptap.payment.checkout.R
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.net.entity.ProductEntity
import com.taptap.payment.checkout.page.base.BaseFragment
import com.taptap.payment.checkout.page.checkout.adapter.PaymentProductDetailView
import com.taptap.payment.checkout.track.CheckOutBusinessTrack.CreateNewPage
import com.taptap.payment.protocol.INewCreditCardWidget
import com.taptap.payment.protocol.IStripeCapacity
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.sdk.kit.internal.utils.getDip
import com.taptap.sdk.servicemanager.ServiceManager

class CreateNewCardPage :
    BaseFragment(R.layout.tc_page_create_new_card) {

    /**
     * Each argument getter reads the bundle once; a missing bundle or a value of another type
     * yields null.
     */
    private val checkOutParams by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("checkout_params") as? TapTapCheckOutParams
    }

    private val layoutHeight by lazy(LazyThreadSafetyMode.NONE) {
        // Android's getInt also yields 0 when the bundle lacks the key, so a portrait page then
        // gets zero height.
        arguments?.getInt("height") ?: 0
    }

    private val paymentMethod by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("payment_method") as? PaymentMethodBean
    }

    private var closeView: ImageView? = null

    private var productDetailView: PaymentProductDetailView? = null

    private var createNewCardView: INewCreditCardWidget? = null

    /**
     * Uses the default synchronized lazy, unlike the argument getters; a null result means no card
     * widget is ever added.
     */
    private val stripeCapacity: IStripeCapacity? by lazy {
        ServiceManager.getService(
            IStripeCapacity::class.java
        )
    }

    private val productDetails by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("productDetails") as? ProductEntity
    }

    var payView: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        // In portrait the root takes the height from the arguments; in landscape it fills its
        // parent.
        if (requireActivity().resources.configuration.orientation == ORIENTATION_PORTRAIT) {
            view.layoutParams?.height = layoutHeight
        } else {
            view.layoutParams.height = MATCH_PARENT
        }
        return view
    }

    override fun onDestroyView() {
        // Records time on the page before the base class tears the view down.
        CreateNewPage.pageTime()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeView = view.findViewById(R.id.close)
        productDetailView = view.findViewById(R.id.product_detail)
        payView = view.findViewById(R.id.pay)

        // Without a widget, nothing drives the pay button's enabled state and paying does nothing.
        stripeCapacity?.getNewCreditCardWidget()?.let {
            createNewCardView = it

            // The widget is kept for validation even if getView returns null; it is then simply
            // not added to the layout.
            val widget = it.getView(requireContext())
            if (widget != null) {
                widget.id = R.id.tc_create_new_card_view
                widget.background = ResourcesCompat.getDrawable(
                    widget.resources,
                    R.drawable.tc_payment_stripe_create_card_bg,
                    null
                )

                val params = ConstraintLayout.LayoutParams(
                    MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.marginStart = getDip(16)
                params.marginEnd = getDip(16)
                widget.setPadding(getDip(12), 0, getDip(12), getDip(24))
                // Anchors the widget's top to the card-info background so it sits directly beneath
                // it.
                params.topToBottom = R.id.add_card_info_bg

                view.findViewById<ConstraintLayout>(R.id.content)!!.addView(widget, params)
            }
        }

        CreateNewPage.pageView()
        CreateNewPage.viewDialog()

        // Product details are optional; without them the summary is hidden rather than updated.
        if (productDetails == null) {
            productDetailView?.isVisible = false
        } else {
            productDetailView?.isVisible = true
            productDetailView?.update(productDetails!!)
        }

        closeView?.setOnClickListener {
            onCloseClicked(it)
        }

        payView?.setOnClickListener {
            onPayClicked(it)
        }

        // Every validity change from the widget enables or disables the pay button, so it reflects
        // the current field state.
        createNewCardView?.setCardValidCallback {
            payView?.isEnabled = it as Boolean
        }
    }

    /**
     * Card params are attached to the payment method only when every field validates and a method
     * was passed. Without a card widget, or when a field fails, the page stays.
     */
    private fun onPayClicked(view: View) {
        createNewCardView ?: return
        createNewCardView?.let {
            if (it.validateAllFields()) {
                // If no payment method was passed, a successful validation neither stores params
                // nor tracks the click, yet navigation below still runs.
                paymentMethod?.let { method ->
                    method.stripeNewCardParams = it.getCreditCardParams()
                    CreateNewPage.clickBuy(true)
                }
            } else {
                CreateNewPage.clickBuy(false)
                return
            }
        }

        // Sends the same payment method object, now holding the card params, together with the
        // checkout params.
        findNavController().navigate(
            R.id.newCardToPurchaseResultPage, bundleOf(
                "checkout_params" to checkOutParams,
                "payment_method" to paymentMethod
            )
        )
    }

    private fun onCloseClicked(view: View) {
        // Pops back to the previous destination; the payment method is left unchanged.
        findNavController().navigateUp()
    }
}
