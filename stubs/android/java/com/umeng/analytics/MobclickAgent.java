// Stand-in for the Umeng analytics MobclickAgent (com.umeng.analytics), written from App.kt: the
// page collection mode. Nothing is collected or sent, so the mode changes nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
