// Stand-in for the exchange-rate service that ActionRunnable(0) downloads from: GET /v4/latest/<BASE>
// answers {"base":..,"rates":{..}} from the rates held here, converted to the asked base.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rates come only from the RATES table, and time_last_updated is always the moment of the request,
 * whereas live rates move over time.
 */
public final class ExchangeRates {
    /** Units of each currency for one US dollar. */
    public static final Map<String, Double> RATES = new ConcurrentHashMap<>(
            Map.of("USD", 1.0, "EUR", 0.92, "GBP", 0.79, "JPY", 151.6, "CNY", 7.24));

    public static void register(HttpServer server) {
        server.createContext("/v4/latest/", exchange -> {
            String base = exchange.getRequestURI().getPath().substring("/v4/latest/".length());
            Double perDollar = RATES.get(base);
            if (perDollar == null) {
                StandInServer.respond(exchange, 404, "{\"result\":\"error\",\"error-type\":\"unsupported-code\"}");
                return;
            }
            StringBuilder rates = new StringBuilder();
            for (Map.Entry<String, Double> rate : RATES.entrySet()) {
                rates.append(rates.length() == 0 ? "" : ",").append('"').append(rate.getKey()).append("\":")
                        .append(rate.getValue() / perDollar);
            }
            StandInServer.respond(exchange, 200, "{\"base\":\"" + base + "\",\"time_last_updated\":"
                    + System.currentTimeMillis() / 1000 + ",\"rates\":{" + rates + "}}");
        });
        System.setProperty("exchange.rates.url", StandInServer.url() + "/v4/latest/USD");
    }
}
