package com.obvizo.v2.core.data.stats;

import android.app.Activity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.commerce.models.GBOrder;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * The app's tracking. No analytics service is joined to this build: tracking starts with the app and is logged.
 * The device's registration for push notifications goes to Firebase Cloud Messaging.
 */
public class StatsManager {
    private static final String TAG = StatsManager.class.getSimpleName();
    private static StatsManager sInstance;
    private boolean mTracking;

    private StatsManager() {
        // Tracking is on from creation, so the first getInstance starts it.
        startTracking();
    }

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    // ===================================================================
    // Shop: what the tracking of orders records

    /** The way the customer went through the checkout */
    public enum CheckoutPath {
        REGULAR
    }

    /** The way an order was paid */
    public enum PaymentMethod {
        CARD, PAYPAL, MERCADOPAGO, GOOGLE_PAY, APPLE_PAY, OFFLINE
    }

    /** An order as the tracking records it, taken when the order is read */
    public static class OrderStatsInfos {
        public final String orderId;
        public final double total;
        public final int itemsCount;

        public OrderStatsInfos(GBOrder order) {
            orderId = order.id;
            total = order.total;
            // Null items count as 0.
            itemsCount = order.items == null ? 0 : order.items.size();
        }
    }
    public boolean getIfStatManagerIsTracking() {
        // This flag is set only by startTracking and stopTracking. None of the track methods here
        // read it before logging.
        return mTracking;
    }

    public void startTracking() {
        mTracking = true;
        GBLog.i(TAG, "tracking started");
    }

    public void stopTracking() {
        mTracking = false;
        GBLog.i(TAG, "tracking stopped");
    }

    public void startTrackingExternStats(Activity activity) {
        // The activity must not be null, since its class name is read.
        GBLog.d(TAG, "extern stats started for " + activity.getClass().getSimpleName());
    }

    public void stopTrackingExternStats(Activity activity) {
        GBLog.d(TAG, "extern stats stopped for " + activity.getClass().getSimpleName());
    }

    public void trackPageView(String page) {
        GBLog.d(TAG, "page view: " + page);
    }

    /** Registers the device for push notifications; forced, it registers again when it already is */
    public void registerDeviceForPush(boolean force) {
        // "Registered" here means auto-init is on. force turns it on again even when it already
        // is.
        if (force || !isDeviceRegisteredForPush()) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    public void unregisterDeviceForPush() {
        // Auto-init is turned off before the token is deleted, so Firebase does not make a new
        // token on the next start.
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        FirebaseMessaging.getInstance().deleteToken();
    }

    public boolean isDeviceRegisteredForPush() {
        // This reflects the auto-init flag, not whether a token exists.
        return FirebaseMessaging.getInstance().isAutoInitEnabled();
    }

    // ===================================================================
    // Sharing

    /** The kind of content shared */
    public enum ContentType {
        COUPON
    }

    /** An item shared, as the tracking records it */
    public static class SharedStatsItem {
        public String itemId, itemName, sectionId, contentType;
    }

    public void trackShare(SharedStatsItem item) {
        // Null fields print as "null".
        GBLog.d(TAG, "share: " + item.contentType + " " + item.itemId + " of " + item.sectionId);
    }
    // Detail screens

    public void trackEvent(String category, String action, String label) {
        GBLog.d(TAG, "event: " + category + " / " + action + " / " + label);
    }

    public void trackItemFavorite(GBItem item, String sectionId, String imageUrl) {
        GBLog.d(TAG, "favourite: " + item.getId() + " of " + sectionId);
    }

    /** Counts the item's view, once per item and run */
    public void checkListAndAddItemForStats(GBItem item, String imageUrl, String sectionId) {
        // Set.add is false for an id already seen, so only the first view of each item is logged
        // while this instance lives.
        if (mViewedItems.add(item.getId())) {
            GBLog.d(TAG, "item view: " + item.getId() + " of " + sectionId);
        }
    }

    /**
     * These are the ids seen since the instance was made. The set is never cleared.
     */
    private final java.util.Set<String> mViewedItems = new java.util.HashSet<>();
}
