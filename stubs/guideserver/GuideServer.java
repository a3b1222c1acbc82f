/*
 * Stand-in for the guide server (tvguide.example) and the support server, which can't be had
 * here: a small HTTP server on loopback. It answers the guide API from a guide file, read anew for
 * each answer, and keeps the support messages it is sent.
 */
package guideserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class GuideServer {
    /** The guide file that ships with the stand-in. */
    public static final File GUIDE = new File("stubs/guide.json");

    private final HttpServer server;
    private final File guide;
    private final JsonArray supportMessages = new JsonArray();

    /** Serves the guide file on a free loopback port until stopped. */
    public GuideServer(File guide) throws IOException {
        this.guide = guide;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/channels", exchange -> {
            Map<String, String> form = form(exchange);
            JsonArray channels = new JsonArray();
            for (JsonElement channel : rows("channels", form)) {
                if (channel.getAsJsonObject().get("type").getAsString().equals(form.get("type"))) {
                    channels.add(channel);
                }
            }
            answer(exchange, "channels", channels);
        });
        server.createContext("/api/programs", exchange -> answer(exchange, "programs", rows("programs", form(exchange))));
        server.createContext("/api/schedules", exchange -> answer(exchange, "schedule", rows("schedule", form(exchange))));
        server.createContext("/api/support", exchange -> {
            synchronized (supportMessages) {
                if (exchange.getRequestMethod().equals("POST")) {
                    supportMessages.add(JsonParser.parseString(body(exchange)));
                }
                reply(exchange, supportMessages.toString());
            }
        });
        server.start();
    }

    /** The server's base URL, such as "http://localhost:40123". */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The guide file's rows of one kind; with lastUpdateDate, only those changed after it. */
    private JsonArray rows(String kind, Map<String, String> form) throws IOException {
        JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(guide.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray(kind);
        String since = form.get("lastUpdateDate");
        if (since == null || since.isEmpty()) {
            return all;
        }
        JsonArray changed = new JsonArray();
        for (JsonElement row : all) {
            if (row.getAsJsonObject().get("updated").getAsLong() > Long.parseLong(since)) {
                changed.add(row);
            }
        }
        return changed;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body(exchange).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** One line: {"kind":[rows]}. */
    private static void answer(HttpExchange exchange, String kind, JsonArray rows) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add(kind, rows);
        reply(exchange, answer.toString());
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
