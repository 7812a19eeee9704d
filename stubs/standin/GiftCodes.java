// Stand-in for the gift-code service (POST /api/v1.0/cdk/game/submit-simple): checks the request's
// sign (sha1 of timestamp + nonce_str + client_id) and redeems a code it holds once, answering its
// content, else an error code and message.
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GiftCodes {
    /** Code → its content (JSON), until redeemed. */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>(Map.of("WELCOME2024", "{\"gold\":100,\"gems\":5}"));
    /** Redeemed code → the character that redeemed it. */
    public static final Map<String, String> USED = new ConcurrentHashMap<>();

    public static void register(HttpServer server) {
        server.createContext("/api/v1.0/cdk/game/submit-simple", exchange -> {
            String answer;
            try {
                JSONObject request = new JSONObject(StandInServer.body(exchange));
                String code = request.getString("gift_code");
                String sign = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(
                        (request.getLong("timestamp") + request.getString("nonce_str") + request.getString("client_id"))
                                .getBytes(StandardCharsets.UTF_8))));
                String content;
                if (!sign.equals(request.getString("sign"))) {
                    answer = error(40001, "invalid sign");
                } else if (USED.containsKey(code)) {
                    answer = error(40902, "gift code already used");
                } else if ((content = CODES.remove(code)) == null) {
                    answer = error(40401, "gift code not found");
                } else {
                    USED.put(code, request.getString("character_id"));
                    answer = new JSONObject().put("error", 0).put("content_obj", new JSONObject(content)).toString();
                }
            } catch (JSONException | java.security.NoSuchAlgorithmException e) {
                answer = error(40000, "bad request");
            }
            StandInServer.respond(exchange, 200, answer);
        });
        System.setProperty("gift.code.url", StandInServer.url() + "/api/v1.0/cdk/game/submit-simple");
    }

    private static String error(int code, String message) {
        return "{\"error\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }
}
