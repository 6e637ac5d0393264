// Part of the stand-in backend (see StubBackendServer): the forms' endpoint. A POST of a JSON object to
// /forms/<name> keeps it in memory under that name and answers 201 with its number; a GET of /forms/<name>
// gives the JSON array of what that form received, oldest first.
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FormSubmissions implements HttpHandler {
    private final Map<String, List<String>> mReceived = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String form = exchange.getRequestURI().getPath().substring("/forms/".length());
        List<String> received = mReceived.computeIfAbsent(form, k -> new ArrayList<>());
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (form.isEmpty() || !body.startsWith("{") || !body.endsWith("}")) {
                reply(exchange, 400, "{\"error\":\"a JSON object to /forms/<name> is expected\"}");
            } else {
                received.add(body);
                reply(exchange, 201, "{\"id\":" + received.size() + "}");
            }
        } else if ("GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 200, "[" + String.join(",", received) + "]");
        } else {
            reply(exchange, 405, "{\"error\":\"GET or POST\"}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        StubBackendServer.send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
