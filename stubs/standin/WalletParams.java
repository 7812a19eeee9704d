// Stand-in for the payment gateway's wallet order parameters: Alipay CN (app order string or H5
// page URL) and WeChat app pay, built from the transaction; the trade number is the transaction id.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

final class WalletParams {
    private WalletParams() {
    }

    /** The provider params for the transaction's method, or null when it is not a wallet method. */
    static JSONObject of(JSONObject tx) throws JSONException {
        String id = tx.getString("transaction_id");
        JSONObject price = tx.optJSONObject("price");
        String amount = price == null ? "0" : String.valueOf(price.optInt("amount"));
        // The signatures and the WeChat prepay id here are hashes of the transaction id, amount or
        // time, not values signed or issued by Alipay or WeChat.
        switch (tx.getJSONObject("method").optString("method")) {
            case "alipay_cn_app":
                return new JSONObject().put("order_str", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + id
                        + "&total_amount=" + amount + "&sign=" + Integer.toHexString((id + amount).hashCode()));
            case "alipay_cn_wap":
                return new JSONObject().put("order_url", StandInServer.url() + "/checkout/v1/alipay_h5?out_trade_no=" + id);
            case "wechat_pay_app":
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                return new JSONObject().put("app_id", "wx_standin").put("partner_id", "standin").put("prepay_id", "wx" + id)
                        .put("nonce_str", Integer.toHexString(id.hashCode())).put("timestamp", ts)
                        .put("package_value", "Sign=WXPay").put("sign", Integer.toHexString((id + ts).hashCode()));
            default:
                return null;
        }
    }
}
