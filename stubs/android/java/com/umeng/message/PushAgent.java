// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), written from PushHelper.kt:
// notification count, alias, notification click handler and registration. No push service can be
// reached here: nothing is sent, alias and registration report failure, and the click handler is
// kept (getNotificationClickHandler) for a tapped notification to be handed to.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    static final String NO_SERVICE = "no push service reachable";

    /** Result of an alias call. */
    public interface AliasCallback {
        void onMessage(boolean isSuccess, String message);
    }

    private static PushAgent sInstance;

    private int mDisplayNotificationNumber;
    private volatile UHandler mNotificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent();
        return sInstance;
    }

    public int getDisplayNotificationNumber() {
        return mDisplayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int number) {
        mDisplayNotificationNumber = number;
    }

    public UHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        mNotificationClickHandler = handler;
    }

    /** Binds alias of the given type to this device: fails, as no push service is reachable. */
    public void addAlias(String alias, String type, AliasCallback callback) {
        if (callback != null) callback.onMessage(false, NO_SERVICE);
    }

    /** Registers the device for push: fails, as no push service is reachable. */
    public void register(IUmengRegisterCallback callback) {
        if (callback != null) callback.onFailure("-1", NO_SERVICE);
    }
}
