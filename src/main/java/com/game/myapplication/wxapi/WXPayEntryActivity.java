/*
 * A short-lived activity: it passes its launch intent to the WeChat API, which may call onResp
 * with the pay reply, and then finishes straight away. Requests from WeChat are ignored, and
 * responses go unchanged to WechatHandler.
 */
package com.game.myapplication.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.taptap.payment.wechat.WechatHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat answers a pay request here; the reply goes on to the payment module. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatHandler.INSTANCE.sendPayResult(resp);
    }
}
