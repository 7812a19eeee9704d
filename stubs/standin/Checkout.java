// Stand-in for the payment gateway's checkout service (/checkout/v1/*): transactions kept in
// memory, answers built from what the request sent. As billing it answers unpaid: only markPaid
// (a test's own call) makes a transaction paid.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Checkout {
    /** Transactions by id, as last answered. */
    public static final Map<String, JSONObject> TRANSACTIONS = new ConcurrentHashMap<>();

    /** The method to provider map that payments-config answers. */
    public static final JSONObject METHODS = new JSONObject(Map.of(
            "alipay_cn_app", Map.of("provider", "alipay_cn", "is_generic", false),
            "alipay_cn_wap", Map.of("provider", "alipay_cn", "is_generic", false),
            "wechat_pay_app", Map.of("provider", "wechat_pay", "is_generic", false),
            "upi", Map.of("provider", "razer_gold", "is_generic", true)));

    public static void register(HttpServer server) {
        server.createContext("/checkout/v1/", Checkout::handle);
    }

    /** A test's own call: the transaction is now paid. */
    public static void markPaid(String transactionId) {
        status(transactionId, "SUCCESS");
    }

    private static void status(String transactionId, String status) {
        try {
            TRANSACTIONS.get(transactionId).put("status", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/checkout/v1/".length());
        try {
            JSONObject body = "POST".equals(ex.getRequestMethod()) ? new JSONObject(StandInServer.body(ex)) : new JSONObject();
            if (path.equals("payments-config")) {
                ok(ex, new JSONObject().put("methods", METHODS));
                return;
            }
            if (path.equals("payments")) {
                ok(ex, payments(body));
                return;
            }
            if (path.equals("params")) {
                ok(ex, new JSONObject().put("list", new org.json.JSONArray()
                        .put(new JSONObject().put("provider", "generic").put("params", new JSONObject()))));
                return;
            }
            if (path.equals("create")) {
                String id = "tx_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                JSONObject tx = new JSONObject().put("transaction_id", id)
                        .put("reference_order_id", body.optString("reference_order_id"))
                        .put("status", "PROCESSING")
                        .put("method", new JSONObject().put("method", body.optString("method"))
                                .put("type", body.optString("method_type")))
                        .put("price", body.optJSONObject("price"))
                        .put("business_type", body.optString("type"))
                        .put("description", body.optString("description"))
                        .put("extra", body.optString("extra"));
                TRANSACTIONS.put(id, tx);
                ok(ex, withParams(tx));
                return;
            }
            JSONObject tx = find(body);
            if (tx == null) {
                error(ex, 100004, "transaction not found");
                return;
            }
            String status = tx.getString("status");
            switch (path) {
                case "pay":
                    if (body.has("method")) tx.getJSONObject("method").put("method", body.getString("method"));
                    if (body.has("method_type")) tx.getJSONObject("method").put("type", body.getString("method_type"));
                    ok(ex, withParams(tx));
                    break;
                case "authorize":
                    tx.put("params_nonce", body.optString("params_nonce"));
                    ok(ex, tx);
                    break;
                case "query":
                    if (status.equals("PROCESSING")) error(ex, 100024, "transaction not paid");
                    else ok(ex, tx);
                    break;
                case "cancel":
                    if (status.equals("SUCCESS")) {
                        error(ex, 100006, "transaction already paid");
                    } else {
                        tx.put("status", "CANCELED");
                        ok(ex, tx);
                    }
                    break;
                case "refund":
                    if (!status.equals("SUCCESS")) {
                        error(ex, 100021, "transaction not paid");
                    } else {
                        tx.put("status", "REFUNDED");
                        ok(ex, tx);
                    }
                    break;
                default:
                    StandInServer.respond(ex, 404, "{\"success\":false,\"data\":{\"error\":\"not_found\"}}");
            }
        } catch (JSONException e) {
            StandInServer.respond(ex, 400, "{\"success\":false,\"data\":{\"error\":\"invalid_request\",\"msg\":"
                    + JSONObject.quote(e.getMessage()) + "}}");
        }
    }

    /** The cashier: the product as sent; a web card and a card method shown, the configured ones under "view all". */
    private static JSONObject payments(JSONObject body) throws JSONException {
        JSONObject price = body.optJSONObject("price");
        org.json.JSONArray shown = new org.json.JSONArray(), others = new org.json.JSONArray();
        for (String m : new String[] {"web_card", "card"}) shown.put(method(m, "generic", price));
        for (java.util.Iterator<String> it = METHODS.keys(); it.hasNext(); ) {
            String m = it.next();
            others.put(method(m, METHODS.getJSONObject(m).getString("provider"), price));
        }
        return new JSONObject().put("region", new JSONObject().put("id", "default"))
                .put("app", new JSONObject().put("title", body.optString("description")))
                .put("goods_detail", body.optJSONObject("goods_detail")).put("price", price)
                .put("payment_methods", shown).put("other_payment_methods", others);
    }

    private static JSONObject method(String m, String provider, JSONObject price) throws JSONException {
        return new JSONObject().put("method", m).put("provider", provider).put("type", "CHECKOUT_PAYMENT")
                .put("text", m).put("price", price);
    }

    private static JSONObject find(JSONObject body) {
        JSONObject tx = TRANSACTIONS.get(body.optString("transaction_id"));
        if (tx != null || body.optString("reference_order_id").isEmpty()) return tx;
        for (JSONObject t : TRANSACTIONS.values()) {
            if (t.optString("reference_order_id").equals(body.optString("reference_order_id"))) return t;
        }
        return null;
    }

    /** The transaction with its wallet's params (WalletParams), or else the generic provider's page and auth code field. */
    private static JSONObject withParams(JSONObject tx) throws JSONException {
        JSONObject wallet = WalletParams.of(tx);
        if (wallet != null) return new JSONObject().put("transaction", tx).put("params", wallet);
        return new JSONObject().put("transaction", tx).put("params", new JSONObject()
                .put("url", StandInServer.url() + "/checkout/v1/page?transaction_id=" + tx.getString("transaction_id"))
                .put("auth_code_field", "authCode"));
    }

    private static void ok(HttpExchange ex, JSONObject data) throws IOException, JSONException {
        StandInServer.respond(ex, 200, new JSONObject().put("success", true).put("data", data).toString());
    }

    private static void error(HttpExchange ex, int code, String msg) throws IOException, JSONException {
        StandInServer.respond(ex, 400, new JSONObject().put("success", false).put("data", new JSONObject()
                .put("error", "business_code_error").put("code", code).put("msg", msg)).toString());
    }
}
