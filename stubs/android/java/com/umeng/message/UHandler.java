// Stand-in for the Umeng push SDK's UHandler (com.umeng.message), written from PushHelper.kt:
// what handles a tapped notification's message.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage message);
}
