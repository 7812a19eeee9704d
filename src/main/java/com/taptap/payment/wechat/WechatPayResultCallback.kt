/*
 * A single-method listener for a WeChat SDK response; resp may be null.
 */
package com.taptap.payment.wechat

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * WechatHandler 转交的微信支付回包
 */
interface WechatPayResultCallback {
    fun onResponse(resp: BaseResp?)
}
