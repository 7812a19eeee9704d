// Stand-in for an image host: GET /images/<name> serves the bytes held under that path, 404 when none.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Images {
    /** Image bytes by request path, e.g. "/images/a.png". */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    public static void register(HttpServer server) {
        server.createContext("/images/", exchange -> {
            byte[] bytes = FILES.get(exchange.getRequestURI().getPath());
            if (bytes == null) {
                StandInServer.respond(exchange, 404, "{}");
                return;
            }
            // Every file goes out as image/png, whatever its bytes hold.
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
