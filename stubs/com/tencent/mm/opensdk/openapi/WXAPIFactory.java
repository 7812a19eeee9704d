// Stands in for the WeChat SDK's API factory. The wallet counts as installed when the package
// com.tencent.mm is; a pay request is answered to the app's <package>.wxapi.WXPayEntryActivity
// with -2 (user cancelled) unless a test's own setPaid call marked its prepay id paid.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class WXAPIFactory {
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    private WXAPIFactory() {
    }

    /** A test's own call: the wallet answers paid for this prepay id. */
    public static void setPaid(String prepayId) {
        PAID.add(prepayId);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            // The id is ignored: this only answers whether the wallet is installed, while the
            // WeChat SDK's registerApp registers the app id with WeChat.
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Requests other than pay are refused, and WeChat never opens: the result goes
                // straight to WXPayEntryActivity, unlike the WeChat SDK, which hands the request
                // to WeChat.
                if (!isWXAppInstalled() || !(req instanceof PayReq)) return false;
                PayReq pay = (PayReq) req;
                boolean paid = pay.prepayId != null && PAID.contains(pay.prepayId);
                String pkg = context.getPackageName();
                context.startActivity(new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_baseresp_errcode", paid ? 0 : -2)
                        .putExtra("_wxapi_baseresp_errstr", paid ? null : "user cancelled")
                        .putExtra("_wxapi_payresp_prepayid", pay.prepayId)
                        .putExtra("_wxapi_payresp_extdata", pay.extData));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_baseresp_errcode")) return false;
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
                resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
