/*
 * Each public request builds a url and hands it to request, which runs it on one worker thread.
 * The worker parses the body and caches every coupon in it by id. It then answers the listener on
 * the main thread: success if the status is 2xx, failure otherwise. The worker and
 * getCouponsFromCache share the cache under this object's lock. isCouponFavorite runs the same way
 * but reads only a "favorite" flag, and it answers at once, with no request, when no valid user is
 * signed in.
 */
package com.obvizo.v2.core.couponing.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.users.data.GBAppUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's client of the couponing API (the backend's /coupons/<sectionId>/...): the section's available coupons,
 * the user's saved (favorite) and redeemed ones, saving, and redeeming. Requests carry the session of the signed-in
 * user and run off the main thread; listeners hear on the main thread. Coupons received are cached by id.
 */
public class GBCouponingApiManager {
    /** Broadcast (LocalBroadcastManager) once the user's coupons changed: screens showing them reload */
    public static final String BROADCAST_ACTION_UPDATE_COUPONS = "com.obvizo.v2.BROADCAST_ACTION_UPDATE_COUPONS";

    /**
     * One type per request, passed back with the answer so one listener can tell answers apart.
     */
    public enum RequestType {
        GET_USER_REDEEMED_COUPONS, GET_USER_FAVORITE_COUPONS, GET_USER_AVAILABLE_COUPONS, POST_ADD_FAVORITE_COUPON,
        POST_REMOVE_FAVORITE_COUPON, POST_REDEEM_COUPON
    }

    public interface OnCouponingApiResponseListener {
        /** loadingMore: the coupons follow those already given (a next page) */
        void onSuccessResponse(RequestType type, GBCouponingResponse response, boolean loadingMore);

        /**
         * A failure still carries the status code and any coupons parsed from the body.
         */
        void onFailedResponse(RequestType type, GBCouponingResponse response);
    }

    public interface OnCouponIsFavoriteListener {
        void onCouponIsFavorite(boolean isFavorite);
    }

    /**
     * Created on first use; getInstance is synchronized so two threads cannot each create one.
     */
    private static GBCouponingApiManager sInstance;
    /**
     * With a single thread, requests run one at a time in the order they were made, so answers
     * arrive in that order too.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by coupon id; a later answer with the same id replaces the earlier coupon.
     */
    private final Map<String, GBCoupon> mCache = new HashMap<>();

    public static synchronized GBCouponingApiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GBCouponingApiManager();
        }
        return sInstance;
    }

    private static String url(String sectionId, String path) {
        // For example, section "42" and path "redeemed" give the app's base url followed by
        // "/coupons/42/redeemed".
        return GBApplication.getAppBaseUrl() + "/coupons/" + sectionId + "/" + path;
    }

    /** The section's coupons, from its content url (else the API's list), in the first category given */
    public void getUserAvailableCoupons(Activity activity, String sectionId, List<String> categories, boolean forceReload, String contentUrl,
                                        String sortOrder, OnCouponingApiResponseListener listener, int page) {
        // A content url is made absolute by DataManager; without one, the API's "available" list
        // is used.
        String url = Utils.isStringNonNull(contentUrl) ? DataManager.instance().getItemsAbsoluteUrl(contentUrl) : url(sectionId, "available");
        if (categories != null && !categories.isEmpty()) {
            // Only the first category is sent. It is joined with "&" when the url already has a
            // query. For example, "food & drink" becomes category=food+%26+drink.
            url += (url.contains("?") ? "&" : "?") + "category=" + URLEncoder.encode(categories.get(0), StandardCharsets.UTF_8);
        }
        request(RequestType.GET_USER_AVAILABLE_COUPONS, url, false, listener);
    }

    public void getUserFavoriteCoupons(String sectionId, Activity activity, boolean forceReload, OnCouponingApiResponseListener listener) {
        request(RequestType.GET_USER_FAVORITE_COUPONS, url(sectionId, "favorites"), false, listener);
    }

    public void getUserRedeemedCoupons(String sectionId, boolean forceReload, OnCouponingApiResponseListener listener) {
        request(RequestType.GET_USER_REDEEMED_COUPONS, url(sectionId, "redeemed"), false, listener);
    }

    public void postAddFavoriteCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        // The coupon id goes in the path; the POST body is empty.
        request(RequestType.POST_ADD_FAVORITE_COUPON, url(sectionId, couponId + "/favorite"), true, listener);
    }

    public void postRemoveFavoriteCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        request(RequestType.POST_REMOVE_FAVORITE_COUPON, url(sectionId, couponId + "/unfavorite"), true, listener);
    }

    /** Redeems the coupon for the user (once); the answer's object is the coupon, with its promo code */
    public void postRedeemCoupon(String sectionId, String couponId, OnCouponingApiResponseListener listener) {
        request(RequestType.POST_REDEEM_COUPON, url(sectionId, couponId + "/redeem"), true, listener);
    }

    /** Whether the signed-in user saved the coupon; false without a user */
    public void isCouponFavorite(Activity activity, final String sectionId, final String couponId, final OnCouponIsFavoriteListener listener) {
        if (!GBAppUser.instance().isValidClassicUser()) {
            listener.onCouponIsFavorite(false);
            return;
        }
        mExecutor.execute(() -> {
            HttpResult result = GBNetworkManager.instance().get(url(sectionId, couponId + "/favorite"), headers());
            // The answer is true only for a 2xx status whose body has "favorite" set to true; a
            // body that is not JSON reads as an empty object and gives false.
            final boolean favorite = result.is2XX() && parse(result).optBoolean("favorite");
            mMainHandler.post(() -> listener.onCouponIsFavorite(favorite));
        });
    }

    /** The cached coupons of the ids, in their order, leaving out those not cached */
    public synchronized List<GBCoupon> getCouponsFromCache(ArrayList<String> ids) {
        // The ids' order is kept, and ids missing from the cache are skipped: for [a, b, c] with
        // only a and c cached, the result is [a, c].
        List<GBCoupon> coupons = new ArrayList<>();
        for (String id : ids) {
            if (mCache.containsKey(id)) {
                coupons.add(mCache.get(id));
            }
        }
        return coupons;
    }

    private static Map<String, String> headers() {
        String token = GBAppUser.instance().getToken();
        // Without a token there is no header map at all rather than an empty bearer.
        return token == null ? null : Collections.singletonMap("Authorization", "Bearer " + token);
    }

    private static JSONObject parse(HttpResult result) {
        try {
            // Any failure, such as a body that is not JSON, yields an empty object. The caller
            // then finds no items and no id, and falls back to the transport's error message.
            return new JSONObject(result.getBodyAsString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void request(final RequestType type, final String url, final boolean post, final OnCouponingApiResponseListener listener) {
        mExecutor.execute(() -> {
            HttpResult result = post ? GBNetworkManager.instance().post(url, headers(), "application/x-www-form-urlencoded", new byte[0])
                    : GBNetworkManager.instance().get(url, headers());
            JSONObject json = parse(result);
            final GBCouponingResponse response = new GBCouponingResponse(result.getStatusCode());
            // optJSONArray gives null when "items" is absent or not an array, which the loop
            // condition checks.
            JSONArray items = json.optJSONArray("items");
            // Inside the lambda, this is the manager, so this is the same lock getCouponsFromCache
            // takes.
            synchronized (this) {
                for (int i = 0; items != null && i < items.length(); i++) {
                    GBCoupon coupon = new GBCoupon(items.optJSONObject(i));
                    mCache.put(coupon.getId(), coupon);
                    response.getResponseListObjects().add(coupon);
                }
                // A body with a top-level "id" is itself a single coupon, such as the redeemed one
                // with its promo code.
                if (json.has("id")) {
                    GBCoupon coupon = new GBCoupon(json);
                    mCache.put(coupon.getId(), coupon);
                    response.setResponseObject(coupon);
                }
            }
            // The server's "message" is preferred over the transport's error and is set even on
            // success.
            response.setErrorMessage(json.optString("message", result.getErrorMessage()));
            final boolean ok = result.is2XX();
            mMainHandler.post(() -> {
                // Only a successful redeem broadcasts the update; favourite changes do not.
                if (ok && type == RequestType.POST_REDEEM_COUPON) {
                    LocalBroadcastManager.getInstance(GBApplication.getAppContext()).sendBroadcast(new Intent(BROADCAST_ACTION_UPDATE_COUPONS));
                }
                if (ok) {
                    // loadingMore is always false here.
                    listener.onSuccessResponse(type, response, false);
                } else {
                    listener.onFailedResponse(type, response);
                }
            });
        });
    }
}
