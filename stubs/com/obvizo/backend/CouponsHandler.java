// Part of the stand-in backend (see StubBackendServer): the couponing API under /coupons/<section>/. A section's
// coupons come from stubs/data/coupons/<section>.properties ("ids" lists them; "<id>.<field>" their fields); a section
// without one is gone (410). The server keeps, in memory, how many of each coupon are left and, per session token
// ("Authorization: Bearer <token>", given by UsersHandler), the user's saved (favorite) and redeemed coupons.
//   GET  available[?category=c], favorites, redeemed  -> {"items": [coupon...]}
//   GET  <id> -> coupon;  GET <id>/favorite -> {"favorite": bool}
//   POST <id>/favorite, <id>/unfavorite -> {"favorite": bool};  POST <id>/redeem -> the coupon with its promo code
// A coupon's promo code is only given to a user who redeemed it; each user redeems a coupon once, and none past its
// validUntil day (409).
package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class CouponsHandler implements HttpHandler {
    private static final String[] FIELDS = {"title", "shopName", "address", "description", "category", "backgroundImage",
            "validationMode", "promoCodeLabel", "redeemButtonLabel", "validUntil"};
    private final File mDir;
    private final Map<String, Properties> mSections = new HashMap<>();
    /** "section/id" to how many are left */
    private final Map<String, Integer> mRemaining = new HashMap<>();
    /** token to "section/id" */
    private final Map<String, Set<String>> mFavorites = new HashMap<>(), mRedeemed = new HashMap<>();

    CouponsHandler(File dataDir) {
        mDir = new File(dataDir, "coupons");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/coupons/".length()).split("/");
        String query = exchange.getRequestURI().getQuery();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? null : auth.replaceFirst("^Bearer ", "");
        Properties section = section(path[0]);
        String what = path.length > 1 ? path[1] : "";
        String action = path.length > 2 ? path[2] : "";
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (section == null) {
            error(exchange, 410, "This section is no longer available");
        } else if ("available".equals(what) && !post) {
            String category = query != null && query.startsWith("category=") ? query.substring(9) : null;
            List<String> ids = new ArrayList<>();
            for (String id : section.getProperty("ids", "").split(",")) {
                if (category == null || category.equals(section.getProperty(id + ".category"))) {
                    ids.add(path[0] + "/" + id);
                }
            }
            send(exchange, 200, list(ids, token));
        } else if (token == null) {
            error(exchange, 401, "Not logged in");
        } else if (("favorites".equals(what) || "redeemed".equals(what)) && !post) {
            List<String> ids = new ArrayList<>();
            for (String key : set("favorites".equals(what) ? mFavorites : mRedeemed, token)) {
                if (key.startsWith(path[0] + "/")) {
                    ids.add(key);
                }
            }
            send(exchange, 200, list(ids, token));
        } else if (!section.containsKey(what + ".title")) {
            error(exchange, 404, "No coupon " + what);
        } else {
            String key = path[0] + "/" + what;
            Set<String> favorites = set(mFavorites, token), redeemed = set(mRedeemed, token);
            if (!post && action.isEmpty()) {
                send(exchange, 200, coupon(key, token));
            } else if ("favorite".equals(action) || "unfavorite".equals(action)) {
                if (post && "favorite".equals(action)) {
                    favorites.add(key);
                } else if (post) {
                    favorites.remove(key);
                }
                send(exchange, 200, "{\"favorite\":" + favorites.contains(key) + "}");
            } else if ("redeem".equals(action) && post) {
                if (redeemed.contains(key)) {
                    error(exchange, 409, "You already redeemed this coupon");
                } else if (section.getProperty(what + ".validUntil", "9999-12-31").compareTo(LocalDate.now().toString()) < 0) {
                    error(exchange, 409, "This coupon was valid until " + section.getProperty(what + ".validUntil"));
                } else if (mRemaining.containsKey(key) && mRemaining.get(key) <= 0) {
                    error(exchange, 409, "No coupons left");
                } else {
                    mRemaining.computeIfPresent(key, (k, n) -> n - 1);
                    redeemed.add(key);
                    send(exchange, 200, coupon(key, token));
                }
            } else {
                error(exchange, 404, "Unknown action " + action);
            }
        }
    }

    private Properties section(String id) throws IOException {
        File file = new File(mDir, id + ".properties");
        if (!mSections.containsKey(id) && !id.contains(".") && file.isFile()) {
            Properties p = StubBackendServer.properties(file);
            for (String couponId : p.getProperty("ids", "").split(",")) {
                if (p.containsKey(couponId + ".remaining")) {
                    mRemaining.put(id + "/" + couponId, Integer.parseInt(p.getProperty(couponId + ".remaining")));
                }
            }
            mSections.put(id, p);
        }
        return mSections.get(id);
    }

    private static Set<String> set(Map<String, Set<String>> sets, String token) {
        return sets.computeIfAbsent(token, t -> new LinkedHashSet<>());
    }

    private String list(List<String> keys, String token) {
        List<String> coupons = new ArrayList<>();
        for (String key : keys) {
            coupons.add(coupon(key, token));
        }
        return "{\"items\":[" + String.join(",", coupons) + "]}";
    }

    /** The coupon's JSON for the user of the token */
    private String coupon(String key, String token) {
        String id = key.substring(key.indexOf('/') + 1);
        Properties p = mSections.get(key.substring(0, key.indexOf('/')));
        boolean redeemed = token != null && set(mRedeemed, token).contains(key);
        StringBuilder json = new StringBuilder("{\"id\":\"" + escape(id) + "\",\"redeemed\":" + redeemed);
        for (String field : FIELDS) {
            if (p.containsKey(id + "." + field)) {
                json.append(",\"").append(field).append("\":\"").append(escape(p.getProperty(id + "." + field))).append('"');
            }
        }
        if (mRemaining.containsKey(key)) {
            json.append(",\"remaining\":").append(mRemaining.get(key));
        }
        if (redeemed && p.containsKey(id + ".promoCode")) {
            json.append(",\"promoCode\":\"").append(escape(p.getProperty(id + ".promoCode"))).append('"');
        }
        return json.append('}').toString();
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
