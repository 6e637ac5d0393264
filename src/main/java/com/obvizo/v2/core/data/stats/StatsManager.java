package com.obvizo.v2.core.data.stats;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.commerce.models.GBOrder;

/**
 * The app's tracking. No analytics service is joined to this build: tracking starts with the app and is logged.
 */
public class StatsManager {
    private static final String TAG = StatsManager.class.getSimpleName();
    private static StatsManager sInstance;

    private StatsManager() {
        GBLog.i(TAG, "tracking started");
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
            itemsCount = order.items == null ? 0 : order.items.size();
        }
    }
}
