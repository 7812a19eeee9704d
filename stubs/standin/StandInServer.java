// Stand-in for the servers that the program talks to (exchange rates, the SDK's services): one
// small HTTP server on 127.0.0.1 at a free port, keeping its state in memory and answering from
// what it was sent. start() also sets the settings that point the program's addresses at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class StandInServer {
    private static HttpServer server;

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ExchangeRates.register(server);
            Compliance.register(server);
            Leaderboards.register(server);
            Profiles.register(server);
            Images.register(server);
            Checkout.register(server);
            IapRoutes.register(server);
            Analytics.register(server);
            GiftCodes.register(server);
            server.start();
        }
        // The real services sit at fixed addresses, but this base URL carries a port chosen when
        // the socket is bound, so the property is set again on every call.
        System.setProperty("tap.http.base", url());
        return url();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static void respond(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
