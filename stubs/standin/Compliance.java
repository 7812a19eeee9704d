// Stand-in for the real-name and anti-addiction service: knows each user's age (set by the identity
// call or by presetIdentity), hands out tokens, counts play time (minors: 3600 s a day) and minors'
// payments (age 8-15: 50.00 a payment, 200.00 a month; 16-17: 100.00 and 400.00; under 8: none).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Compliance {
    private static final Map<String, Integer> ages = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Integer> played = new ConcurrentHashMap<>();
    private static final Map<String, Integer> paid = new ConcurrentHashMap<>();

    /** Lets a test give a user a verified identity of this age. */
    public static void presetIdentity(String userId, int age) {
        ages.put(userId, age);
    }

    /** Seconds of play counted for the user. */
    static int played(String userId) {
        return played.getOrDefault(userId, 0);
    }

    static void register(HttpServer server) {
        route(server, "/real-name/v1/get-global-config", ex -> ok(ex, new JSONObject().put("manual_auth_enable", true)));
        route(server, "/real-name/v1/get-verify-info", ex -> ok(ex, verifyState(query(ex, "user_identifier"))));
        route(server, "/real-name/v1/anti-addiction-token-taptap", ex -> {
            JSONObject body = new JSONObject(StandInServer.body(ex));
            if (ex.getRequestHeaders().getFirst("Authorization") == null) refuse(ex);
            else ok(ex, verifyState(body.getString("user_identifier")));
        });
        route(server, "/real-name/v1/manual-verify", ex -> {
            JSONObject body = new JSONObject(StandInServer.body(ex));
            Integer age = ageOf(body.optString("id_card"));
            if (age != null && !body.optString("name").isEmpty()) ages.put(body.getString("user_identifier"), age);
            ok(ex, age == null ? new JSONObject().put("identify_state", "fail") : verifyState(body.getString("user_identifier")));
        });
        route(server, "/anti-addiction/v1/get-config-by-token", ex -> {
            String user = user(ex);
            if (user == null) refuse(ex);
            else ok(ex, new JSONObject().put("age_limit", ageLimit(ages.get(user))).put("is_adult", ages.get(user) >= 18));
        });
        route(server, "/anti-addiction/v1/play-log", ex -> {
            String user = user(ex);
            if (user == null) { refuse(ex); return; }
            // Play time adds up for as long as the stub runs and is never reset. The 3600 s for
            // minors (86400 s for adults) is therefore a total across days here, unlike the real
            // service's daily allowance.
            int total = played.merge(user, new JSONObject(StandInServer.body(ex)).optInt("duration"), Integer::sum);
            int remain = (ages.get(user) >= 18 ? 86400 : 3600) - total;
            ok(ex, new JSONObject().put("remain_time", Math.max(remain, 0)).put("title", "健康游戏提示")
                    .put("description", remain > 0 ? "今日剩余游戏时间 " + remain / 60 + " 分钟" : "今日游戏时间已用完"));
        });
        route(server, "/anti-addiction/v1/payment/check", ex -> {
            String user = user(ex);
            if (user == null) { refuse(ex); return; }
            int amount = Integer.parseInt(query(ex, "amount"));
            int age = ages.get(user);
            int single = age >= 18 ? Integer.MAX_VALUE : age >= 16 ? 10000 : age >= 8 ? 5000 : 0;
            int month = age >= 18 ? Integer.MAX_VALUE : single * 4;
            boolean allowed = amount <= single && paid.getOrDefault(user, 0) + (long) amount <= month;
            ok(ex, new JSONObject().put("status", allowed).put("title", allowed ? "" : "充值限制")
                    .put("description", allowed ? "" : "根据国家相关规定，当前账号的本次充值超出了未成年人充值限额"));
        });
        route(server, "/anti-addiction/v1/payment/submit", ex -> {
            String user = user(ex);
            if (user == null) { refuse(ex); return; }
            // Payments likewise add up for the stub's whole life, never per calendar month, unlike
            // the monthly limits the real service applies.
            int total = paid.merge(user, new JSONObject(StandInServer.body(ex)).getInt("amount"), Integer::sum);
            ok(ex, new JSONObject().put("month_total", total));
        });
    }

    private interface Route {
        void handle(HttpExchange ex) throws Exception;
    }

    /** A request the route can't read gets 400. */
    private static void route(HttpServer server, String path, Route route) {
        server.createContext(path, ex -> {
            try {
                route.handle(ex);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                StandInServer.respond(ex, 400, "{\"success\":false,\"data\":{\"error\":\"bad_request\"}}");
            }
        });
    }

    private static JSONObject verifyState(String userId) throws JSONException {
        if (!ages.containsKey(userId)) return new JSONObject().put("identify_state", "none");
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return new JSONObject().put("identify_state", "pass").put("anti_addiction_token", token);
    }

    /** Age from the birth date in an 18-digit identity card number, or null. */
    private static Integer ageOf(String idCard) {
        // This stub reads only the birth date: it takes any 18-character number whose digits 7 to
        // 14 form a valid date. It does not test the check digit that the national identity card
        // standard puts in the last place. With a non-empty name it stores the age, never matching
        // the name to the number, unlike real-name verification, which checks the person.
        if (!idCard.matches("\\d{17}[\\dXx]")) return null;
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int ageLimit(int age) {
        return age >= 18 ? 18 : age >= 16 ? 16 : age >= 8 ? 8 : 0;
    }

    private static String user(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("X-TAP-Anti-Addiction-Token");
        return token == null ? null : tokens.get(token);
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) return java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8);
        }
        return "";
    }

    private static void ok(HttpExchange ex, JSONObject data) throws IOException, JSONException {
        StandInServer.respond(ex, 200, new JSONObject().put("success", true).put("data", data).toString());
    }

    private static void refuse(HttpExchange ex) throws IOException {
        StandInServer.respond(ex, 401, "{\"success\":false,\"data\":{\"error\":\"access_denied\",\"msg\":\"invalid token\"}}");
    }
}
