/*
 * Custom row view that inflates the product-summary layout into itself. update does a full fill of
 * app name, icon, product name and prices, while updatePrice refreshes only the two price fields;
 * PaymentMethodAdapter calls them from its two bind paths.
 */
package com.taptap.payment.checkout.page.checkout.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import coil.load
import coil.transition.CrossfadeTransition
import com.taptap.payment.checkout.R
import com.taptap.payment.checkout.net.entity.ProductEntity
import com.taptap.payment.checkout.page.widget.setCornerRadius
import com.taptap.payment.checkout.utils.DensityUtils

internal class PaymentProductDetailView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : FrameLayout(
	context,
	attrs
) {
	/**
	 * These lazy lookups only work after init has inflated the layout; their first access is in
	 * init, right after the inflation.
	 */
	private val originPriceView: AppCompatTextView by lazy {
		findViewById<AppCompatTextView>(R.id.origin_price)!!
	}
	private val appNameView: AppCompatTextView by lazy {
		findViewById<AppCompatTextView>(R.id.app_name)!!
	}
	private val iconView: ImageView by lazy {
		findViewById<ImageView>(R.id.icon)!!
	}
	private val productNameView: AppCompatTextView by lazy {
		findViewById<AppCompatTextView>(R.id.product_name)!!
	}
	private val realPriceView: AppCompatTextView by lazy {
		findViewById<AppCompatTextView>(R.id.real_price)!!
	}

	init {
		LayoutInflater.from(context)
			.inflate(
				R.layout.tc_payment_product_detail_item,
				this,
				true
			)
		// Assigning flags replaces every paint flag with strike-through, which is why
		// anti-aliasing is switched back on on the next line.
		originPriceView.paint.apply {
			flags = Paint.STRIKE_THRU_TEXT_FLAG
			isAntiAlias = true
		}
		layoutParams = LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT
		)
		iconView.setCornerRadius(DensityUtils.dpToPx(12f))
	}

	fun update(data: ProductEntity) {
		appNameView.text = data.summary
		// isEmpty treats both null and an empty string as no icon, so the view is hidden instead
		// of loaded.
		if (TextUtils.isEmpty(data.appIcon)) {
			iconView.isVisible = false
		} else {
			iconView.isVisible = true
			iconView.load(data.appIcon ?: "") {
				transition(CrossfadeTransition(100))
			}
		}
		productNameView.text = data.name
		updatePrice(data.formatPrice, data.originPrice)
	}

	fun updatePrice(formatPrice: String?, originPrice: String?) {
		realPriceView.text = formatPrice
		// A null or empty origin price hides the struck-through view; notifyPrice in the adapter
		// produces null when the discount rate is zero.
		if (TextUtils.isEmpty(originPrice)) {
			originPriceView.isVisible = false
		} else {
			originPriceView.isVisible = true
			originPriceView.text = originPrice
		}
	}
}
