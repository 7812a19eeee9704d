/*
 * Holds one WeChat pay-result callback in a process-wide field, so a reply received by any
 * instance reaches whoever registered last; the fixed marker tags requests sent by this flow.
 */
package com.taptap.payment.wechat

import com.tencent.mm.opensdk.modelbase.BaseResp

object WechatHandler {

    private var callback: WechatPayResultCallback? = null

    fun register(callback: WechatPayResultCallback) {
        this.callback = callback
    }

    fun unRegister() {
        this.callback = null
    }

    fun sendPayResult(resp: BaseResp?) {
        this.callback?.onResponse(resp)
    }

    fun isPaymentWechatPay(extData: String): Boolean {
        return extData == WECHAT_EXT_DATA
    }

    const val WECHAT_EXT_DATA = "taptap_payment_wechat_pay_ext_data"

}
