// Stand-in for the leaderboard service (/leaderboard/v1/...) and its web page: keeps each player's
// best score per board as sent to submit-scores and answers the score lists, ranks and page address
// from them. The player is the signed-in account whose token id the request's MAC header names.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Leaderboards {
    private static final int PAGE = 20;
    /** Board id → player union id → best score. */
    public static final Map<String, Map<String, Long>> SCORES = new ConcurrentHashMap<>();
    /** Player union id → the union ids of the players they follow. */
    public static final Map<String, Set<String>> FRIENDS = new ConcurrentHashMap<>();

    public static void register(HttpServer server) {
        server.createContext("/leaderboard/v1/", Leaderboards::handle);
        server.createContext("/leaderboard/web/", exchange -> {
            // The web page is the same fixed body for every board and player, unlike a real
            // leaderboard page, which shows the board.
            byte[] page = "<html><body>leaderboard</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        if (System.getProperty("tap.leaderboard.url") == null) {
            System.setProperty("tap.leaderboard.url", StandInServer.url() + "/leaderboard/web/");
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (JSONException e) {
            fail(exchange, 400, 500002, String.valueOf(e.getMessage()));
        }
    }

    private static void route(HttpExchange exchange) throws IOException, JSONException {
        String action = exchange.getRequestURI().getPath().substring("/leaderboard/v1/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String player = player(exchange);
        if (player == null) {
            fail(exchange, 401, -1, "not signed in");
            return;
        }
        if (action.equals("submit-scores")) {
            JSONArray items = new JSONObject(StandInServer.body(exchange)).getJSONArray("submit_scores");
            for (int n = 0; n < items.length(); n++) {
                JSONObject item = items.getJSONObject(n);
                SCORES.computeIfAbsent(item.getString("leaderboard_id"), k -> new ConcurrentHashMap<>())
                        .merge(player, item.getLong("score"), Math::max);
            }
            ok(exchange, new JSONObject().put("submit_scores", items));
            return;
        }
        if (action.equals("user-scores")) {
            String user = query.getOrDefault("sdk_user_id", player);
            JSONArray boards = new JSONArray();
            for (String board : SCORES.keySet()) {
                List<String> ranked = ranked(board, null);
                int at = ranked.indexOf(user);
                JSONObject entry = new JSONObject().put("id", board).put("name", board);
                if (at >= 0) entry.put("score", new JSONObject().put("rank", at + 1).put("rank_display", String.valueOf(at + 1)));
                boards.put(entry);
            }
            ok(exchange, new JSONObject().put("groups", new JSONArray().put(new JSONObject().put("name", "all").put("leaderboards", boards))));
            return;
        }
        if (action.equals("get-url")) {
            String url = System.getProperty("tap.leaderboard.url");
            ok(exchange, new JSONObject().put("url", new JSONObject().put("browser", url).put("uri", url).put("webview", url)));
            return;
        }
        String board = query.get("leaderboard_id");
        if (board == null || board.isEmpty()) {
            fail(exchange, 400, 500002, "leaderboard_id is required");
            return;
        }
        boolean friends = action.contains("friend");
        List<String> ranked = ranked(board, friends ? player : null);
        JSONObject data = new JSONObject().put("leaderboard", new JSONObject().put("id", board));
        switch (action) {
            case "top-scores":
            case "friend-scores": {
                int from = Integer.parseInt(query.getOrDefault("continuation_token", "0"));
                int to = Math.min(ranked.size(), from + PAGE);
                data.put("scores", scores(board, ranked, from, to));
                if (to < ranked.size()) data.put("continuation_token", String.valueOf(to));
                break;
            }
            case "my-top-score":
            case "my-friend-score": {
                int at = ranked.indexOf(player);
                if (at >= 0) data.put("current_user_score", scores(board, ranked, at, at + 1).get(0));
                break;
            }
            case "user-centered-top-scores":
            case "user-centered-friend-scores": {
                int max = Integer.parseInt(query.getOrDefault("max_results", "10"));
                int at = Math.max(ranked.indexOf(player), 0);
                int from = Math.max(0, Math.min(at - max / 2, ranked.size() - max));
                data.put("scores", scores(board, ranked, from, Math.min(ranked.size(), from + max)));
                break;
            }
            default:
                fail(exchange, 404, -1, "unknown path " + action);
                return;
        }
        ok(exchange, data);
    }

    /** Players of the board by score, best first; with [player], only they and whom they follow. */
    private static List<String> ranked(String board, String player) {
        Map<String, Long> scores = SCORES.getOrDefault(board, Map.of());
        List<String> ranked = new ArrayList<>();
        for (String user : scores.keySet()) {
            if (player == null || user.equals(player) || FRIENDS.getOrDefault(player, Set.of()).contains(user)) ranked.add(user);
        }
        ranked.sort((a, b) -> Long.compare(scores.get(b), scores.get(a)));
        return ranked;
    }

    private static JSONArray scores(String board, List<String> ranked, int from, int to) throws JSONException {
        JSONArray list = new JSONArray();
        for (int n = from; n < to; n++) {
            long score = SCORES.get(board).get(ranked.get(n));
            list.put(new JSONObject().put("user", new JSONObject().put("unionid", ranked.get(n)).put("name", name(ranked.get(n))))
                    .put("score", score).put("score_display", String.valueOf(score))
                    .put("rank", n + 1).put("rank_display", String.valueOf(n + 1)));
        }
        return list;
    }

    /** The name the boards show for a player. */
    static String name(String union) {
        // Names are built from the union id rather than taken from the account's own nickname.
        return "Player " + union.substring(0, 4);
    }

    /** The union id of the signed-in account named by the MAC header's id, else that id itself. */
    static String player(HttpExchange exchange) {
        Matcher m = Pattern.compile("MAC id=\"([^\"]+)\"").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (!m.find()) return null;
        TapTapAccount account = TapTapLogin.getCurrentTapAccount();
        return account != null && account.getAccessToken().getKid().equals(m.group(1)) ? account.getUnionId() : m.group(1);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void ok(HttpExchange exchange, JSONObject data) throws IOException, JSONException {
        StandInServer.respond(exchange, 200, new JSONObject().put("success", true).put("data", data).toString());
    }

    private static void fail(HttpExchange exchange, int status, int code, String msg) throws IOException {
        StandInServer.respond(exchange, status, "{\"success\":false,\"data\":{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}}");
    }
}
