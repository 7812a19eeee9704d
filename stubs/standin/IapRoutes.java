// Stand-in for the in-app purchase service (/iap/v1/products, /order/v*/...): the products it holds
// and the orders it was sent (each with its checkout transaction), kept in memory per signed-in
// player. As billing it answers unpaid: an order is paid only by markPaid (a test's own call) or by
// a SUCCESS checkout transaction for it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class IapRoutes {
    /** Products by id; amounts in micros of the currency. */
    public static final Map<String, JSONObject> PRODUCTS = new ConcurrentHashMap<>();
    /** Orders by id, as last answered, each with the player who created it under "player". */
    public static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();

    static {
        product("pack_7", "Starter pack", "Gems and coins", 990000L, "$0.99");
        product("gems_60", "60 gems", "A pile of gems", 6990000L, "$6.99");
    }

    private static void product(String id, String name, String description, long amount, String formatted) {
        try {
            PRODUCTS.put(id, new JSONObject().put("type", "inapp").put("id", id).put("name", name)
                    .put("description", description).put("region_id", "default")
                    .put("price", new JSONObject().put("amount", amount).put("currency", "USD").put("formatted_price", formatted)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void register(HttpServer server) {
        server.createContext("/iap/v1/products", IapRoutes::handle);
        server.createContext("/order/", IapRoutes::handle);
    }

    /** A test's own call: the order is now paid. */
    public static void markPaid(String orderId) {
        try {
            ORDERS.get(orderId).put("state", "PAID");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = Leaderboards.query(ex.getRequestURI().getRawQuery());
        try {
            JSONObject body = "POST".equals(ex.getRequestMethod()) ? new JSONObject(StandInServer.body(ex)) : new JSONObject();
            if (path.equals("/iap/v1/products")) {
                JSONArray list = new JSONArray(), unavailable = new JSONArray();
                for (String id : query.getOrDefault("product_ids", "").split(",")) {
                    if (PRODUCTS.containsKey(id)) list.put(PRODUCTS.get(id));
                    else if (!id.isEmpty()) unavailable.put(id);
                }
                ok(ex, new JSONObject().put("list", list).put("unavailable_product_ids", unavailable)
                        .put("app_info", new JSONObject().put("title", "Game").put("icon",
                                new JSONObject().put("url", StandInServer.url() + "/images/icon.png"))));
                return;
            }
            String player = Leaderboards.player(ex);
            if (player == null) {
                StandInServer.respond(ex, 401, "{\"success\":false,\"data\":{\"error\":\"access_denied\",\"msg\":\"not signed in\"}}");
                return;
            }
            if (path.equals("/order/v2/create")) {
                JSONObject product = PRODUCTS.get(body.optString("goods_open_id"));
                if (product == null) {
                    error(ex, 100001, "product not found");
                    return;
                }
                String id = "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                JSONObject order = new JSONObject().put("id", id).put("player", player)
                        .put("obfuscated_account_id", body.optString("extra")).put("state", "PAYMENT_PENDING")
                        .put("item_id", product.getString("id")).put("quantity", 1)
                        .put("order_token", UUID.randomUUID().toString()).put("purchase_token", UUID.randomUUID().toString())
                        .put("purchase_time", System.currentTimeMillis()).put("price", product.getJSONObject("price"));
                // The checkout pays the order through a gateway transaction made with it
                String txId = "tx_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                Checkout.TRANSACTIONS.put(txId, new JSONObject().put("transaction_id", txId).put("reference_order_id", id)
                        .put("status", "PROCESSING").put("price", product.getJSONObject("price")).put("business_type", "IAP")
                        .put("method", new JSONObject().put("method", "").put("type", "CHECKOUT_PAYMENT")));
                order.put("transaction_id", txId);
                ORDERS.put(id, order);
                ok(ex, order);
                return;
            }
            if (path.equals("/order/v1/unfinished-list")) {
                JSONArray list = new JSONArray();
                for (JSONObject order : ORDERS.values()) {
                    if (order.getString("player").equals(player) && settle(order).equals("PAID")) list.put(order);
                }
                ok(ex, new JSONObject().put("list", list));
                return;
            }
            String orderId = path.equals("/order/v1/detail") ? query.get("order_id") : body.optString("order_id");
            JSONObject order = orderId == null ? null : ORDERS.get(orderId);
            if (order == null || !order.getString("player").equals(player)) {
                error(ex, 100004, "order not found");
                return;
            }
            String state = settle(order);
            switch (path) {
                case "/order/v1/detail":
                    ok(ex, order);
                    break;
                case "/order/v1/finish":
                    if (!order.getString("purchase_token").equals(body.optString("purchase_token"))) {
                        error(ex, 100004, "order not found");
                    } else if (!state.equals("PAID")) {
                        error(ex, 100024, "order not paid");
                    } else {
                        ok(ex, order.put("state", "COMPLETED"));
                    }
                    break;
                case "/order/v1/close":
                    if (state.equals("PAID") || state.equals("COMPLETED")) {
                        error(ex, 100006, "order already paid");
                    } else {
                        ok(ex, order.put("state", "CLOSED"));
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

    /** The order's state; a pending order whose checkout transaction succeeded is paid now. */
    private static String settle(JSONObject order) throws JSONException {
        if (order.getString("state").equals("PAYMENT_PENDING")) {
            for (JSONObject tx : Checkout.TRANSACTIONS.values()) {
                if (tx.optString("reference_order_id").equals(order.getString("id")) && tx.optString("status").equals("SUCCESS")) {
                    order.put("state", "PAID");
                }
            }
        }
        return order.getString("state");
    }

    private static void ok(HttpExchange ex, JSONObject data) throws IOException, JSONException {
        StandInServer.respond(ex, 200, new JSONObject().put("success", true).put("data", data).toString());
    }

    private static void error(HttpExchange ex, int code, String msg) throws IOException, JSONException {
        StandInServer.respond(ex, 400, new JSONObject().put("success", false).put("data", new JSONObject()
                .put("error", "business_code_error").put("code", code).put("msg", msg)).toString());
    }
}
