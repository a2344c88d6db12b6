// Stand-in for Firebase Cloud Messaging (not served): there is no messaging server.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * The setting is ignored in this stub, unlike Firebase, which applies it.
     */
    public void setAutoInitEnabled(boolean enabled) {
    }
}
