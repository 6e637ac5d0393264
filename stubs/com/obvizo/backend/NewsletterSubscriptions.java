// Part of the stand-in backend (see StubBackendServer): the newsletters' subscriptions. A POST of {"email": "..."} to
// /newsletter/<list> subscribes the address to that list, kept in memory (201; 200 when it was already subscribed);
// a malformed address is refused (400). A GET of /newsletter/<list> gives the JSON array of its addresses.
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NewsletterSubscriptions implements HttpHandler {
    private static final Pattern EMAIL_FIELD = Pattern.compile("\"email\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");
    private final Map<String, Set<String>> mLists = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String list = exchange.getRequestURI().getPath().substring("/newsletter/".length());
        Set<String> subscribers = mLists.computeIfAbsent(list, k -> new LinkedHashSet<>());
        if ("POST".equals(exchange.getRequestMethod())) {
            Matcher field = EMAIL_FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String email = field.find() ? field.group(1).trim().toLowerCase() : "";
            if (list.isEmpty() || !EMAIL.matcher(email).matches()) {
                reply(exchange, 400, "{\"error\":\"a well-formed e-mail address is expected\"}");
            } else {
                reply(exchange, subscribers.add(email) ? 201 : 200, "{\"email\":\"" + email + "\"}");
            }
        } else if ("GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 200, subscribers.isEmpty() ? "[]" : "[\"" + String.join("\",\"", subscribers) + "\"]");
        } else {
            reply(exchange, 405, "{\"error\":\"GET or POST\"}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        StubBackendServer.send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
