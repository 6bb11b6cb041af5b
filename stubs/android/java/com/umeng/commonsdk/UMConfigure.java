// Stand-in for the Umeng common SDK's UMConfigure (com.umeng.commonsdk), written from App.kt:
// log switch, pre-init and init. Nothing is sent anywhere:
// it only logs when logging is on.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sLogEnabled;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        log("preInit, channel " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        log("init, channel " + channel + ", device type " + deviceType);
    }

    private static void log(String message) {
        if (sLogEnabled) Log.i("UMConfigure", message);
    }
}
