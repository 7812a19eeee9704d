// Stand-in for the analytics engine's receiver: POST /analytics/collect takes a JSON event (gzip when
// Gravity-Content-Compress says so) under its GE_TOKEN; GET /analytics/events answers the token's events.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Analytics {
    /** Events received, by GE_TOKEN. */
    public static final Map<String, List<Object>> EVENTS = new ConcurrentHashMap<>();

    public static void register(HttpServer server) {
        server.createContext("/analytics/", exchange -> {
            String token = exchange.getRequestHeaders().getFirst("GE_TOKEN");
            String path = exchange.getRequestURI().getPath();
            if (token == null || token.isEmpty() || exchange.getRequestHeaders().getFirst("GE_LIB") == null) {
                StandInServer.respond(exchange, 401, "{\"code\":401}");
            } else if (path.equals("/analytics/collect") && exchange.getRequestMethod().equals("POST")) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Gravity-Content-Compress"))) {
                    body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
                }
                try {
                    List<Object> events = EVENTS.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>());
                    events.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    StandInServer.respond(exchange, 200, "{\"code\":0,\"count\":" + events.size() + "}");
                } catch (Exception notJson) {
                    StandInServer.respond(exchange, 400, "{\"code\":400}");
                }
            } else if (path.equals("/analytics/events")) {
                StandInServer.respond(exchange, 200, "{\"lib\":\"" + exchange.getRequestHeaders().getFirst("GE_LIB")
                        + "\",\"events\":" + new JSONArray(EVENTS.getOrDefault(token, List.of())) + "}");
            } else {
                StandInServer.respond(exchange, 404, "{\"code\":404}");
            }
        });
    }
}
