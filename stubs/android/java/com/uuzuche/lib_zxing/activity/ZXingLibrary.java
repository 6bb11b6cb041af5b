// Stand-in for the uuzuche ZXing library's ZXingLibrary (com.uuzuche.lib_zxing.activity), written
// from App.kt. initDisplayOpinion sizes the camera preview to the screen; the camera-less
// CaptureActivity here has no preview, so there is nothing to set up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
