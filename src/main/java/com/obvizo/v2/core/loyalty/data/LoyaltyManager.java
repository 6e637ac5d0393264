/*
 * A lazily created singleton that runs every loyalty request on one background thread, so requests
 * run one at a time in call order. request builds the URL from the app base URL, /loyalty/gifts
 * and a per-type path, and adds a bearer token when the user has one. It then parses the JSON body
 * for a message, a gifts array and a single gift. The outcome is posted to the main looper, where
 * the listener hears a failure, the list or the single gift, chosen by HTTP status and request
 * type.
 */
package com.obvizo.v2.core.loyalty.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.users.data.GBAppUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signed-in user's rewards on the backend's loyalty API (/loyalty/gifts): the list, one by id, and the redeem.
 * Requests run off the main thread with the user's session; the listener hears the answer on the main thread.
 */
public class LoyaltyManager {
    private static LoyaltyManager sInstance;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Listener calls are posted through this handler, so listeners may touch views directly.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public enum GBLoyaltyApiRequestType {
        GET_USERREWARDS, GET_USERREWARD_DETAILS, DO_USERREWARD_REDEEM
    }

    public interface GBLoyaltyApiListener {
        void onRequestSuccess(GBLoyaltyApiRequestType type, GBBaseModel response, boolean isFromApi);

        void onRequestListSuccess(GBLoyaltyApiRequestType type, List<GBBaseModel> listResponse, boolean isFromApi);

        /** The backend's message, or why the request failed */
        void onRequestFailed(GBLoyaltyApiRequestType type, String errorMsg);
    }

    /**
     * synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized LoyaltyManager instance() {
        if (sInstance == null) {
            sInstance = new LoyaltyManager();
        }
        return sInstance;
    }

    /** The user's rewards, redeemed ones included (their redeemedOn is set) */
    public void getUserRewards(Activity activity, GBLoyaltyApiListener listener) {
        // An empty path targets the collection itself: GET {base}/loyalty/gifts.
        request(GBLoyaltyApiRequestType.GET_USERREWARDS, "", listener);
    }

    public void getUserRewardDetails(Activity activity, GBLoyaltyApiListener listener, String giftId) {
        // For example, giftId 42 gives GET {base}/loyalty/gifts/42.
        request(GBLoyaltyApiRequestType.GET_USERREWARD_DETAILS, "/" + giftId, listener);
    }

    /** Answers the gift as redeemed; the backend refuses a gift already redeemed or expired */
    public void doUserRewardRedeem(Activity activity, GBLoyaltyApiListener listener, GBGiftDetail gift) {
        // A POST with an empty body to {base}/loyalty/gifts/{id}/redeem; gift must not be null,
        // since its id is read here.
        request(GBLoyaltyApiRequestType.DO_USERREWARD_REDEEM, "/" + gift.getId() + "/redeem", listener);
    }

    private void request(final GBLoyaltyApiRequestType type, final String path, final GBLoyaltyApiListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String url = GBApplication.getAppBaseUrl() + "/loyalty/gifts" + path;
                String token = GBAppUser.instance().getToken();
                // Without a token no headers are passed at all.
                Map<String, String> headers = token == null ? null : Collections.singletonMap("Authorization", "Bearer " + token);
                // Only the redeem request is a POST; both reads use GET.
                HttpResult result = type == GBLoyaltyApiRequestType.DO_USERREWARD_REDEEM
                        ? GBNetworkManager.instance().post(url, headers, "application/json", new byte[0])
                        : GBNetworkManager.instance().get(url, headers);
                GBGiftDetail gift = null;
                List<GBBaseModel> gifts = new ArrayList<>();
                // The transport's error message is the default, and a "message" field in the JSON
                // body replaces it.
                String error = result.getErrorMessage();
                try {
                    JSONObject json = new JSONObject(result.getBodyAsString());
                    error = json.optString("message", error);
                    JSONArray items = json.optJSONArray("gifts");
                    // A missing gifts array leaves the list empty.
                    for (int i = 0; items != null && i < items.length(); i++) {
                        gifts.add(new GBGiftDetail(items.getJSONObject(i)));
                    }
                    // A body with a top-level id is read as one gift; otherwise the single answer
                    // stays null.
                    gift = json.has("id") ? new GBGiftDetail(json) : null;
                } catch (Exception e) {
                    // A body that is not JSON keeps the transport error, or the exception text if
                    // there was none. Gifts parsed before the failure stay in the list.
                    error = error != null ? error : e.toString();
                }
                // Success depends on the HTTP status alone, so a 2xx with an unreadable body still
                // succeeds, with an empty list or a null gift.
                final boolean ok = result.is2XX();
                final GBGiftDetail answer = gift;
                final String message = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            listener.onRequestFailed(type, message);
                        } else if (type == GBLoyaltyApiRequestType.GET_USERREWARDS) {
                            // Every answer from here reports isFromApi as true.
                            listener.onRequestListSuccess(type, gifts, true);
                        } else {
                            listener.onRequestSuccess(type, answer, true);
                        }
                    }
                });
            }
        });
    }
}
