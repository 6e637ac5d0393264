// Part of the stand-in for the app maker's backend: its sign-in service, the user accounts under /users/, kept in
// memory for the server's life. POST form-encoded requests; the session token comes in "Authorization: Bearer <token>".
// Answers {"token", "login", "hasPassword", "allowUser"} or {"message"} with an error status.
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class UsersHandler implements HttpHandler {
    private static class Account {
        String password;
        boolean allowUser;
    }

    private final Map<String, Account> mAccounts = new HashMap<>();
    /** Session token to login */
    private final Map<String, String> mSessions = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? null : auth.replaceFirst("^Bearer ", "");
        String action = exchange.getRequestURI().getPath().substring("/users/".length());
        String login = form.get("login"), password = form.get("password");
        if (!"POST".equals(exchange.getRequestMethod())) {
            error(exchange, 405, "Method not allowed");
        } else if ("signup".equals(action)) {
            if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
                error(exchange, 400, "A login and a password are needed");
            } else if (mAccounts.containsKey(login)) {
                error(exchange, 409, "This login is already taken");
            } else {
                Account account = new Account();
                account.password = password;
                mAccounts.put(login, account);
                session(exchange, login);
            }
        } else if ("login".equals(action)) {
            Account account = mAccounts.get(login);
            if (account == null || !account.password.equals(password)) {
                error(exchange, 401, "Wrong login or password");
            } else {
                session(exchange, login);
            }
        } else if ("logout".equals(action)) {
            mSessions.remove(token);
            send(exchange, 200, "{}");
        } else if (!mSessions.containsKey(token)) {
            error(exchange, 401, "Not logged in");
        } else {
            String user = mSessions.get(token);
            Account account = mAccounts.get(user);
            if ("delete".equals(action)) {
                mAccounts.remove(user);
                mSessions.values().removeIf(user::equals);
                send(exchange, 200, "{}");
            } else if ("password".equals(action)) {
                String newPassword = form.get("new");
                if (!account.password.equals(form.get("old"))) {
                    error(exchange, 403, "Wrong password");
                } else if (newPassword == null || newPassword.isEmpty()) {
                    error(exchange, 400, "A new password is needed");
                } else {
                    account.password = newPassword;
                    send(exchange, 200, user(token, user));
                }
            } else if ("profile".equals(action)) {
                if (login != null && !login.equals(user) && mAccounts.containsKey(login)) {
                    error(exchange, 409, "This login is already taken");
                } else {
                    if (login != null && !login.isEmpty()) {
                        mAccounts.put(login, mAccounts.remove(user));
                        mSessions.replaceAll((t, l) -> l.equals(user) ? login : l);
                    }
                    if (form.containsKey("allowUser")) {
                        account.allowUser = "1".equals(form.get("allowUser"));
                    }
                    send(exchange, 200, user(token, mSessions.get(token)));
                }
            } else {
                error(exchange, 404, "Unknown action " + action);
            }
        }
    }

    private void session(HttpExchange exchange, String login) throws IOException {
        String token = UUID.randomUUID().toString();
        mSessions.put(token, login);
        send(exchange, 200, user(token, login));
    }

    private String user(String token, String login) {
        return "{\"token\":\"" + token + "\",\"login\":\"" + escape(login) + "\",\"hasPassword\":true,\"allowUser\":"
                + mAccounts.get(login).allowUser + "}";
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        send(exchange, code, "{\"message\":\"" + escape(message) + "\"}");
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        StubBackendServer.send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
