// Stand-in for the account profile and friendship services (/account/v1/profile,
// /friendship/v1/create|delete): answers from the accounts it holds (by union id), else for the
// signed-in player and the players on the boards, and the follows kept in Leaderboards.FRIENDS; the
// viewer is the signed-in player named by the MAC header.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Profiles {
    public record Account(String openId, String name, String avatar, String playTime,
                          int achievementsTotal, int achievementsDone, boolean platinum) {
    }

    /** Union id (also the sdk user id) → account. */
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();

    public static void register(HttpServer server) {
        server.createContext("/account/v1/profile", exchange -> handle(exchange, true));
        server.createContext("/friendship/v1/", exchange -> handle(exchange, false));
    }

    private static void handle(HttpExchange exchange, boolean profile) throws IOException {
        String viewer = Leaderboards.player(exchange);
        try {
            if (viewer == null) {
                fail(exchange, 401, -1, "not signed in");
            } else if (profile) {
                profile(exchange, viewer);
            } else {
                String user = new JSONObject(StandInServer.body(exchange)).getString("sdk_user_id");
                Set<String> follows = ConcurrentHashMap.newKeySet();
                follows.addAll(Leaderboards.FRIENDS.getOrDefault(viewer, Set.of()));
                if (exchange.getRequestURI().getPath().endsWith("/create")) follows.add(user);
                else follows.remove(user);
                Leaderboards.FRIENDS.put(viewer, follows);
                ok(exchange, friendship(viewer, user).put("sdk_user_id", user));
            }
        } catch (JSONException e) {
            fail(exchange, 400, 500002, String.valueOf(e.getMessage()));
        }
    }

    private static void profile(HttpExchange exchange, String viewer) throws IOException, JSONException {
        Map<String, String> query = Leaderboards.query(exchange.getRequestURI().getRawQuery());
        String union = query.get("union_id");
        if (union == null) {
            for (Map.Entry<String, Account> e : ACCOUNTS.entrySet()) {
                if (e.getValue().openId().equals(query.get("open_id"))) union = e.getKey();
            }
        }
        Account account = union == null ? null : ACCOUNTS.getOrDefault(union, known(union, viewer));
        if (account == null) {
            fail(exchange, 404, 404, "用户不存在");
            return;
        }
        JSONObject data = new JSONObject()
                .put("user", new JSONObject().put("name", account.name()).put("avatar", account.avatar()).put("sdk_user_id", union))
                .put("spent_tips", account.playTime())
                .put("achievement", new JSONObject().put("achievements_total", account.achievementsTotal())
                        .put("completed_count", account.achievementsDone()).put("has_platinum", account.platinum()))
                .put("friendship", friendship(viewer, union));
        // The first board the player has a score on, with their rank there
        for (Map.Entry<String, Map<String, Long>> board : new java.util.TreeMap<>(Leaderboards.SCORES).entrySet()) {
            Long mine = board.getValue().get(union);
            if (mine == null) continue;
            long rank = 1 + board.getValue().values().stream().filter(s -> s > mine).count();
            data.put("leaderboard", new JSONObject().put("leaderboard_id", board.getKey()).put("leaderboard_name", board.getKey())
                    .put("score", new JSONObject().put("rank", rank).put("rank_display", String.valueOf(rank))));
            break;
        }
        ok(exchange, data);
    }

    /** The signed-in player or a player on the boards, as the boards name them, with the play time counted for them. */
    private static Account known(String union, String viewer) {
        if (!union.equals(viewer) && Leaderboards.SCORES.values().stream().noneMatch(board -> board.containsKey(union))) return null;
        // Players not in ACCOUNTS get an empty open id and avatar and zero achievements here, not
        // their real profile.
        return new Account("", Leaderboards.name(union), "", Compliance.played(union) / 60 + "分钟", 0, 0, false);
    }

    private static JSONObject friendship(String viewer, String user) throws JSONException {
        return new JSONObject()
                .put("following", Leaderboards.FRIENDS.getOrDefault(viewer, Set.of()).contains(user))
                .put("followed_by", Leaderboards.FRIENDS.getOrDefault(user, Set.of()).contains(viewer));
    }

    private static void ok(HttpExchange exchange, JSONObject data) throws IOException, JSONException {
        StandInServer.respond(exchange, 200, new JSONObject().put("success", true).put("data", data).toString());
    }

    private static void fail(HttpExchange exchange, int status, int code, String msg) throws IOException {
        StandInServer.respond(exchange, status, "{\"success\":false,\"data\":{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}}");
    }
}
