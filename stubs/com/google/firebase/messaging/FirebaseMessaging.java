// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), the push service, which no
// reachable registry serves. It records the device's registration in memory: auto-init on gives the device a
// token (it is registered), deleteToken drops it. No notification is ever received.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private boolean mAutoInit;
    private String mToken;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isAutoInitEnabled() {
        return mAutoInit;
    }

    public synchronized void setAutoInitEnabled(boolean enable) {
        mAutoInit = enable;
        if (enable && mToken == null) {
            mToken = "stub-token-" + System.nanoTime();
        }
    }

    /**
     * Synchronous here; Firebase's deleteToken returns a Task.
     */
    public synchronized void deleteToken() {
        mToken = null;
    }
}
