/*
 * Loads the checkout's payment methods on the IO dispatcher and publishes Loading, Success or
 * Failed through pageSate, which PageStateCollector observes. A successful response records its
 * region id and is converted into payment items. Those items are copied into savedRestoreData,
 * which the collector shows ahead of the Success payload. Factory passes the checkout params in
 * when ViewModelCreator builds this model.
 */
package com.taptap.payment.checkout.page.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.net.CheckOutNet
import com.taptap.payment.checkout.net.bean.CheckoutBean
import com.taptap.payment.checkout.net.convert.PaymentCheckOutResponseConvert
import com.taptap.payment.checkout.net.entity.PaymentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class CheckOutPageViewModel(private val checkOutParams: TapTapCheckOutParams?): ViewModel() {


    sealed class UIState {
        object Loading : UIState()
        class Failed(val error: Throwable) : UIState()
        class Success(val data: List<PaymentItem>) : UIState()
    }

    /**
     * Starts at Loading, and checkOut resets it to Loading before each request, so a retry after
     * Failed shows loading again.
     */
    var pageSate = MutableStateFlow<UIState>(UIState.Loading)
    var savedRestoreData: MutableList<PaymentItem> = mutableListOf()

    /**
     * Stays null until the first successful response, so isSelectedSameRegion(null) is true before
     * then.
     */
    private var currentRegionId: String? = null

    private fun getPaymentItemByCheckOutBean(checkoutBean: CheckoutBean): List<PaymentItem> {
        val converterData = PaymentCheckOutResponseConvert.convert(checkoutBean)
        saveRestoreData(converterData)
        return converterData
    }

    fun checkOut() {
        pageSate.value = UIState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            // A null response body gives an empty Success list and leaves currentRegionId and
            // savedRestoreData as they were, so the collector shows the earlier saved list.
            CheckOutNet.checkout(checkOutParams).onSuccess {
                //记录当前地区 id
                val paymentItemList = it?.also { checkoutBean ->
                    currentRegionId = checkoutBean.region.id
                }?.let { data->
                    getPaymentItemByCheckOutBean(data)
                }?: emptyList()
                pageSate.value = UIState.Success(paymentItemList)
            }.onFailure {
                pageSate.value = UIState.Failed(it)
            }
        }
    }


    fun isSelectedSameRegion(regionId: String?): Boolean{
        return currentRegionId == regionId
    }

    /**
     * Clearing before addAll keeps only the latest list.
     */
    fun saveRestoreData(data: List<PaymentItem>){
        savedRestoreData.clear()
        savedRestoreData.addAll(data)
    }

    class Factory(private val checkOutParams: TapTapCheckOutParams?) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CheckOutPageViewModel(checkOutParams) as T
        }
    }

}
