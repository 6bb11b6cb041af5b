// Stand-in for the Umeng push SDK's UMessage (com.umeng.message.entity), written from
// PushHelper.kt: a pushed message; the app reads its custom JSON payload.
package com.umeng.message.entity;

public class UMessage {
    /** The message's custom payload (JSON the app parses into PushBean). */
    public String custom;

    public UMessage() {
    }

    public UMessage(String custom) {
        this.custom = custom;
    }
}
