// Part of the stand-in for the app maker's backend: the comments of the items, under /comments/<itemId>, kept in
// memory for the server's life. GET gives {"comments": [{"author", "content", "date"}, ...]}, oldest first; a POST,
// form-encoded "author" (optional) and "content" (required), adds one and answers 201 with it, or 400 without content.
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CommentsHandler implements HttpHandler {
    private final Map<String, List<String>> mComments = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String item = exchange.getRequestURI().getPath().substring("/comments/".length());
        List<String> comments = mComments.computeIfAbsent(item, k -> new ArrayList<>());
        if ("GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 200, "{\"comments\":[" + String.join(",", comments) + "]}");
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "{\"message\":\"GET or POST\"}");
        } else {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
                }
            }
            String content = form.getOrDefault("content", ""), author = form.getOrDefault("author", "");
            if (item.isEmpty() || content.isEmpty()) {
                reply(exchange, 400, "{\"message\":\"A comment needs a content\"}");
            } else {
                String comment = "{\"author\":" + quote(author.isEmpty() ? "Anonymous" : author) + ",\"content\":" + quote(content)
                        + ",\"date\":" + quote(LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString()) + "}";
                comments.add(comment);
                reply(exchange, 201, comment);
            }
        }
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        StubBackendServer.send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
