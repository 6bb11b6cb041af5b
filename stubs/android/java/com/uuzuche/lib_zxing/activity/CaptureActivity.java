// Stand-in for the uuzuche ZXing library's CaptureActivity (com.uuzuche.lib_zxing.activity), a
// camera device stand-in: there is no camera here, so its one frame is the picture file named by
// the system property pjw.camera.frame (not set: no frame). It decodes a QR code in that frame
// with ZXing core and finishes with RESULT_OK and what the home screen reads: result_type 1 and
// the decoded result_string, or result_type 2 (empty result_string) when there is no frame, the
// file can't be read or it holds no code.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity {
    private static final String RESULT_TYPE = "result_type";
    private static final String RESULT_STRING = "result_string";
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(System.getProperty("pjw.camera.frame"));
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, text == null ? RESULT_FAILED : RESULT_SUCCESS);
        bundle.putString(RESULT_STRING, text == null ? "" : text);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    /** The QR code's text in the picture at {@code path}, or null. */
    private static String decode(String path) {
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
