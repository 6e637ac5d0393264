// Part of the stand-in for the app maker's backend: its loyalty API under /loyalty/gifts, the rewards given to each user,
// kept in memory for the server's life. The user is the one whose session token comes in "Authorization: Bearer <token>",
// as the server's own sign-in service (/users/profile) knows it; a user starts with the rewards of
// stubs/data/loyalty/gifts.properties ("ids" lists them; "<id>.<field>" their fields, "<id>.expiresInDays" their expiry).
// GET /loyalty/gifts: {"gifts": [...]}, the expired ones left out unless redeemed; GET /loyalty/gifts/<id>: the gift;
// POST /loyalty/gifts/<id>/redeem: the gift redeemed, or {"message"} refusing one already redeemed or expired.
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LoyaltyHandler implements HttpHandler {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC);

    private static class Gift {
        String id, title, description, reward, iconUrl, backgroundUrl;
        Instant expiresAt, redeemedOn;

        String json() {
            return "{\"id\":\"" + id + "\",\"redeemedOn\":" + (redeemedOn == null ? "null" : "\"" + DATE.format(redeemedOn) + "\"")
                    + ",\"reward\":{\"title\":\"" + title + "\",\"description\":\"" + description + "\",\"reward\":\"" + reward
                    + "\",\"iconUrl\":\"" + iconUrl + "\",\"iconEnabled\":true,\"iconColored\":false,\"detailBackgroundImageUrl\":\""
                    + backgroundUrl + "\",\"willExpireAt\":\"" + DATE.format(expiresAt) + "\"}}";
        }
    }

    /** The gifts of each user, by login */
    private final Map<String, List<Gift>> mGifts = new HashMap<>();
    private final File mFile;

    LoyaltyHandler(File dataDir) {
        mFile = new File(dataDir, "loyalty/gifts.properties");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String login = login(exchange);
        String[] path = exchange.getRequestURI().getPath().split("/");
        boolean redeem = path.length == 5 && "redeem".equals(path[4]);
        synchronized (this) {
            if (login == null) {
                send(exchange, 401, message("Not logged in"));
            } else if (path.length < 3 || !"gifts".equals(path[2]) || path.length > 5 || (path.length == 5 && !redeem)) {
                send(exchange, 404, message("Unknown request"));
            } else if (!(redeem ? "POST" : "GET").equals(exchange.getRequestMethod())) {
                send(exchange, 405, message("Method not allowed"));
            } else if (path.length == 3) {
                StringBuilder list = new StringBuilder();
                for (Gift gift : gifts(login)) {
                    if (gift.redeemedOn != null || gift.expiresAt.isAfter(Instant.now())) {
                        list.append(list.length() > 0 ? "," : "").append(gift.json());
                    }
                }
                send(exchange, 200, "{\"gifts\":[" + list + "]}");
            } else {
                Gift gift = null;
                for (Gift g : gifts(login)) {
                    gift = g.id.equals(path[3]) ? g : gift;
                }
                if (gift == null) {
                    send(exchange, 404, message("No such reward"));
                } else if (redeem && gift.redeemedOn != null) {
                    send(exchange, 409, message("This reward was already redeemed on " + DATE.format(gift.redeemedOn)));
                } else if (redeem && !gift.expiresAt.isAfter(Instant.now())) {
                    send(exchange, 410, message("This reward expired on " + DATE.format(gift.expiresAt)));
                } else {
                    if (redeem) {
                        gift.redeemedOn = Instant.now();
                    }
                    send(exchange, 200, gift.json());
                }
            }
        }
    }

    /** The user's gifts; a new user is given those of the data file */
    private List<Gift> gifts(String login) throws IOException {
        List<Gift> gifts = mGifts.get(login);
        if (gifts == null) {
            gifts = new ArrayList<>();
            Properties p = StubBackendServer.properties(mFile);
            for (String id : p.getProperty("ids", "").split(",")) {
                gifts.add(gift(p, id));
            }
            mGifts.put(login, gifts);
        }
        return gifts;
    }

    private Gift gift(Properties p, String id) {
        Gift gift = new Gift();
        gift.id = id;
        gift.title = p.getProperty(id + ".title");
        gift.description = p.getProperty(id + ".description");
        gift.reward = p.getProperty(id + ".reward");
        gift.iconUrl = p.getProperty(id + ".iconUrl");
        gift.backgroundUrl = p.getProperty(id + ".backgroundUrl");
        gift.expiresAt = Instant.now().plus(Duration.ofDays(Integer.parseInt(p.getProperty(id + ".expiresInDays"))));
        return gift;
    }

    /** The login of the request's session, as the sign-in service answers it; null without a valid session */
    private static String login(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null) {
            return null;
        }
        HttpURLConnection users = (HttpURLConnection) new URL("http://localhost:" + exchange.getLocalAddress().getPort()
                + "/users/profile").openConnection();
        users.setRequestMethod("POST");
        users.setDoOutput(true);
        users.setRequestProperty("Authorization", auth);
        users.getOutputStream().close();
        if (users.getResponseCode() != 200) {
            return null;
        }
        Matcher login = Pattern.compile("\"login\":\"((?:[^\"\\\\]|\\\\.)*)\"")
                .matcher(new String(users.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return login.find() ? login.group(1) : null;
    }

    private static String message(String message) {
        return "{\"message\":\"" + message + "\"}";
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        StubBackendServer.send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
