/*
 * Drives the checkout RecyclerView. A flat list of PaymentItem entries is mapped by runtime class
 * to one of four row kinds: product summary, payment channel, a view-all entry and offer text,
 * each with its own holder. setList replaces the whole list. notifyPrice and
 * notifyPaymentChannelCheck change or refresh single rows through payload notifications, which
 * arrive in the three-argument onBindViewHolder. Channel and view-all rows keep the item and
 * position from their last bind and forward taps to the shared OnItemClickListener, and both
 * report an exposure event on every bind.
 */
package com.taptap.payment.checkout.page.checkout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.taptap.payment.checkout.R
import com.taptap.payment.checkout.net.entity.OfferEntity
import com.taptap.payment.checkout.net.entity.PaymentItem
import com.taptap.payment.checkout.net.entity.PaymentMethodWrapper
import com.taptap.payment.checkout.net.entity.PaymentViewAllChannelEntity
import com.taptap.payment.checkout.net.entity.ProductEntity
import com.taptap.payment.checkout.track.CheckOutBusinessTrack
import com.taptap.payment.protocol.bean.TapTapPriceBean

/**
 * Checkout  适配器
 */
internal class PaymentMethodAdapter(
	val dataList: MutableList<PaymentItem> = mutableListOf(),
	private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * View-type ids returned by getItemViewType; TapLinearItemDecoration also reads
	 * TYPE_PAYMENT_VIEW_ALL_CHANNEL to skip the divider under that row, so the values only need to
	 * be distinct.
	 */
	companion object {
		const val TYPE_PRODUCT_DETAIL = 0
		const val TYPE_PAYMENT_CHANNEL = 2
		const val TYPE_PAYMENT_VIEW_ALL_CHANNEL = 4
		const val TYPE_PAYMENT_OFFER = 5
	}

	override fun getItemViewType(position: Int): Int {
		// Dispatches on the item's runtime class; any other PaymentItem gets -1, which
		// onCreateViewHolder turns into an empty NotSupportedViewHolder.
		return when (dataList[position]) {
			is ProductEntity -> TYPE_PRODUCT_DETAIL
			is PaymentMethodWrapper -> TYPE_PAYMENT_CHANNEL
			is PaymentViewAllChannelEntity -> TYPE_PAYMENT_VIEW_ALL_CHANNEL
			is OfferEntity -> TYPE_PAYMENT_OFFER
			else -> -1
		}
	}

	override fun getItemCount(): Int {
		return dataList.size
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): RecyclerView.ViewHolder {
		return when (viewType) {
			TYPE_PRODUCT_DETAIL -> {
				// The product row is built in code by PaymentProductDetailView, which inflates its
				// own layout, so no layout is inflated here.
				PaymentProductDetailViewHolder(PaymentProductDetailView(parent.context))
			}

			TYPE_PAYMENT_CHANNEL -> {
				PaymentMethodViewHolder(
					LayoutInflater.from(parent.context)
						.inflate(
							R.layout.tc_payment_channel_item,
							parent,
							false
						).rootView
				)
			}

			TYPE_PAYMENT_VIEW_ALL_CHANNEL -> {
				PaymentViewAllChannelViewHolder(
					LayoutInflater.from(parent.context)
						.inflate(
							R.layout.tc_payment_view_all_channel,
							parent,
							false
						).rootView
				)
			}

			TYPE_PAYMENT_OFFER -> {
				PaymentOfferViewHolder(
					LayoutInflater.from(parent.context)
						.inflate(
							R.layout.tc_payment_offer_detail_item,
							parent,
							false
						).rootView
				)
			}

			else -> {
				// Fallback so unknown types still get a holder; this bare View has no content and
				// onBindViewHolder never binds it.
				NotSupportedViewHolder(View(parent.context))
			}
		}
	}

	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int
	) {
		// Each branch re-checks the item's class with a safe cast, so a holder paired with an item
		// of another type is left unbound instead of throwing.
		when (holder) {
			is PaymentProductDetailViewHolder -> {
				(dataList[position] as? ProductEntity)?.let {
					holder.setData(it)
				}
			}

			is PaymentMethodViewHolder -> {
				(dataList[position] as? PaymentMethodWrapper)?.let {
					holder.setData(it, position)
				}
			}

			is PaymentViewAllChannelViewHolder -> {
				(dataList[position] as? PaymentViewAllChannelEntity)?.let {
					holder.setData(it, position)
				}
			}

			is PaymentOfferViewHolder -> {
				(dataList[position] as? OfferEntity)?.let {
					holder.setData(it)
				}
			}
		}
	}

	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
		payloads: MutableList<Any>
	) {
		// The default super implementation calls the two-argument onBindViewHolder, so every bind
		// through this overload, with or without payloads, first runs the full setData, including
		// its exposure report, and then the narrower refresh below; the payload contents are never
		// read.
		super.onBindViewHolder(holder, position, payloads)
		when (holder) {
			is PaymentProductDetailViewHolder -> {
				(dataList[position] as? ProductEntity)?.let {
					holder.updatePrice(it)
				}
			}

			is PaymentMethodViewHolder -> {
				(dataList[position] as? PaymentMethodWrapper)?.let {
					// Reached for example through notifyPaymentChannelCheck, whose non-null
					// payload makes RecyclerView use this overload.
					holder.setSelected(it)
				}
			}
		}
	}

	/**
	 * Copies the given items into the adapter's own list and redraws every row; because the list
	 * is cleared first, passing this.dataList itself would leave it empty.
	 */
	fun setList(dataList: List<PaymentItem>) {
		this.dataList.clear()
		this.dataList.addAll(dataList)
		notifyDataSetChanged()
	}

	/**
	 * 更新支付渠道的选中状态
	 */
	fun notifyPaymentChannelCheck(
		position: Int,
		paymentChannelEntity: PaymentMethodWrapper
	) {
		// The entity is passed as a non-null payload so the rebind goes through the payload
		// overload; position must be that item's index in dataList.
		notifyItemChanged(position, paymentChannelEntity)
	}

	/**
	 * Writes the new price into the first ProductEntity in dataList, refreshes only that row and
	 * stops; if no ProductEntity is present, nothing changes.
	 */
	fun notifyPrice(price: TapTapPriceBean) {
		dataList.forEachIndexed { index, paymentItem ->
			val data = paymentItem as? ProductEntity
			data?.let {
				it.formatPrice = price.formatPrice
				// A zero discount rate clears the origin price so the struck-through view hides:
				// discountRate 0 gives null, and any other rate keeps originalPrice visible.
				it.originPrice = if (price.discountRate == 0) {
					null
				} else {
					price.originalPrice
				}
				notifyItemChanged(
					index,
					data
				)
				// This non-local return ends notifyPrice after the first product row.
				return
			}
		}
	}

	/**
	 * Implemented by the host; receives taps on channel and view-all rows together with the item
	 * and the position from that row's last bind.
	 */
	interface OnItemClickListener {
		fun onViewAllPaymentChannelClick(
			view: View,
			paymentViewAllChannelEntity: PaymentViewAllChannelEntity,
			position: Int
		)

		fun onPaymentChannelClick(
			view: View,
			paymentChannelEntity: PaymentMethodWrapper,
			position: Int
		)
	}

	class NotSupportedViewHolder(view: View) : RecyclerView.ViewHolder(view)

	inner class PaymentProductDetailViewHolder(private val v: PaymentProductDetailView) :
		RecyclerView.ViewHolder(
			v
		) {
		fun setData(data: ProductEntity) {
			v.update(data)
		}

		fun updatePrice(data: ProductEntity) {
			v.updatePrice(data.formatPrice, data.originPrice)
		}
	}

	inner class PaymentMethodViewHolder(contentView: View) :
		RecyclerView.ViewHolder(
			contentView
		) {
		/**
		 * Both hold the values from the last setData; until then position is -1 and data is null,
		 * so onMethodClick sends nothing.
		 */
		private var position = -1
		private var data: PaymentMethodWrapper? = null
		private val channelName: TextView =
			itemView.findViewById<TextView>(R.id.channel_name)!!
		private val channelIcon: ImageView =
			itemView.findViewById<ImageView>(R.id.channel_icon)!!
		private val channelHint: TextView =
			itemView.findViewById<TextView>(R.id.channel_hint)!!
		private val over: View = itemView.findViewById<View>(R.id.over)!!
		private val checkChannel: View =
			itemView.findViewById<View>(R.id.check_channel)!!

		init {
			// One listener per holder, set once; it reads data at click time, so a recycled holder
			// only needs setData to point clicks at its new item.
			itemView.setOnClickListener { v -> onMethodClick(v) }
		}

		fun onMethodClick(v: View) {
			data?.let {
				itemClickListener.onPaymentChannelClick(v, it, position)
			}
		}

		/**
		 * Caches data and position for clicks, fills name and icon, then applies selection and
		 * availability; the exposure report at the end runs on every full bind, including those
		 * triggered by the payload overload.
		 */
		fun setData(data: PaymentMethodWrapper, position: Int) {
			this.data = data
			this.position = position
			channelName.text = data.paymentMethod.text
			channelIcon.load(data.paymentMethod.icon ?: "")
			setSelected(data)
			// Unavailable channels also disable itemView, so the click listener does not fire for
			// them, and the check view gets the gray background.
			if (data.enabled) {
				setAvailableChannel()
			} else {
				setUnavailableChannel()
			}
			// 上报曝光
			CheckOutBusinessTrack.CheckoutPage.viewPaymentMethod(data.paymentMethod.method)
		}

		/**
		 * 设置支付渠道是否可以用
		 */
		private fun setAvailableChannel() {
			channelName.setTextColor(
				ContextCompat.getColor(
					itemView.context,
					com.taptap.payment.protocol.R.color.tc_TapInternational_Color_PrimaryWhite
				)
			)
			// The hint is hidden in both states; only the over view differs, and it is shown just
			// for unavailable channels.
			channelHint.isVisible = false
			over.isVisible = false
			itemView.isEnabled = true
			checkChannel.background = ContextCompat.getDrawable(
				itemView.context,
				R.drawable.tc_payment_channel_checkbox_bg
			)
		}


		private fun setUnavailableChannel() {
			channelName.setTextColor(
				ContextCompat.getColor(
					itemView.context,
					com.taptap.payment.protocol.R.color.tc_TapInternational_Color_Black40
				)
			)
			channelHint.isVisible = false
			over.isVisible = true
			itemView.isEnabled = false
			checkChannel.background = ContextCompat.getDrawable(
				itemView.context,
				R.drawable.tc_payment_channel_checkbox_gray
			)
		}

		/**
		 * Copies data.selected onto the check view's selected state; also called by the payload
		 * overload after the full bind.
		 */
		fun setSelected(data: PaymentMethodWrapper) {
			itemView.findViewById<View>(R.id.check_channel)!!.isSelected =
				data.selected
		}
	}

	inner class PaymentViewAllChannelViewHolder(itemView: View) :
		RecyclerView.ViewHolder(itemView) {
		/**
		 * Like the channel holder, keeps the last bound item and position, and a tap before the
		 * first bind is dropped.
		 */
		private var position = -1
		private var data: PaymentViewAllChannelEntity? = null

		init {
			itemView.setOnClickListener { v -> onViewAllClick(v) }
		}

		fun onViewAllClick(v: View) {
			data?.let {
				itemClickListener.onViewAllPaymentChannelClick(v, it, position)
			}
		}

		/**
		 * Reports the view-all exposure under a fixed method name on each bind.
		 */
		fun setData(data: PaymentViewAllChannelEntity, position: Int) {
			this.data = data
			this.position = position
			// 上报曝光
			CheckOutBusinessTrack.CheckoutPage.viewPaymentMethod("view_all_payment_methods")
		}
	}

	inner class PaymentOfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun setData(data: OfferEntity) {
			// Fills the format string with the offer value followed by a percent sign, for example
			// offer 15 becomes the argument "15%".
			itemView.findViewById<TextView>(R.id.offer_text)!!.text = String.format(
				itemView.context.getString(R.string.tc_page_payment_offer_detail),
				"${data.offer}%"
			)
		}
	}
}
