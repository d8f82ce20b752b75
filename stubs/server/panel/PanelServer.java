// Stand-in for the IPTV panel, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers each action the app sends from a catalogue JSON file, by lookup and filter.
// Run: PanelServer <port> <catalogue.json>
package panel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public final class PanelServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }

    /**
     * Serves the catalogue at http://127.0.0.1:port/api; port 0 takes a free one.
     */
    public static HttpServer start(int port, String cataloguePath) throws IOException {
        JsonObject catalogue;
        try (Reader reader = new FileReader(cataloguePath, StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", exchange -> {
            JsonElement answer = answer(catalogue, query(exchange.getRequestURI().getRawQuery()));
            byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /**
     * The answer to one action; null (sent as 404) for an unknown action or movie id.
     */
    static JsonElement answer(JsonObject catalogue, Map<String, String> query) {
        String id = query.get("id");
        switch (query.getOrDefault("action", "")) {
            case "packages":
                return catalogue.get("live_categories");
            case "channels":
                return catalogue.get("live_streams");
            case "short_epg": {
                JsonArray listings = filter(catalogue, "epg", row -> text(row, "epg_channel_id").equals(id));
                JsonArray limited = new JsonArray();
                int limit = Integer.parseInt(query.get("limit"));
                for (int i = 0; i < Math.min(limit, listings.size()); i++) {
                    limited.add(listings.get(i));
                }
                JsonObject response = new JsonObject();
                response.add("epg_listings", limited);
                return response;
            }
            case "movies_info":
                return found(filter(catalogue, "movies", row -> text(row, "id").equals(id)));
            case "series_categories":
                return filter(catalogue, "series_categories", row -> text(row, "type").equals(query.get("type")));
            case "series_list":
                return filter(catalogue, "series", row -> text(row, "category_id").equals(id));
            case "search_series": {
                String search = query.get("search").substring("base64:".length());
                String words = new String(Base64.getDecoder().decode(search), StandardCharsets.UTF_8).toLowerCase();
                return filter(catalogue, "series", row -> text(row, "name").toLowerCase().contains(words));
            }
            default:
                return null;
        }
    }

    private static JsonArray found(JsonArray rows) {
        return rows.size() == 0 ? null : rows;
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "";
    }

    private static JsonArray filter(JsonObject catalogue, String list, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement row : catalogue.getAsJsonArray(list)) {
            if (keep.test(row.getAsJsonObject())) {
                kept.add(row);
            }
        }
        return kept;
    }
}
