// Stand-in for the Umeng push SDK's UmengNotifyClickActivity (com.umeng.message), written from
// MiPushActivity.kt: the vendor-channel landing activity; it hands its launch intent to
// onMessage(intent) in onCreate.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    /** Receives the intent the notification opened this activity with. */
    public void onMessage(Intent intent) {
    }
}
