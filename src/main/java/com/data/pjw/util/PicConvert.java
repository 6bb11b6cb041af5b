/*
 * Rescales bitmaps toward a 960 by 640 reference size. convertSize works by orientation and takes
 * whichever factor is larger, so both sides end up at least the reference sides and one matches
 * it. convertTotalSize only shrinks pictures whose pixel count exceeds 960×640, bringing the area
 * back to about that. Both log the source size and recycle the input once a new bitmap replaces
 * it.
 */
package com.data.pjw.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.IOException;

public class PicConvert {
    private static final String TAG = "PicConvert";

    /**
     * Long and short sides of the reference size, swapped for portrait pictures.
     */
    private static int baseWidth = 960;
    private static int baseHeight = 640;
    /**
     * Limits below which convertSize declines to scale at all.
     */
    private static int miniWidth = 854;
    private static int miniHeight = 480;
    private static int ratio = 60;

    /**
     * Returns null, leaving the source unrecycled, when the short side is under 480 and the long
     * side under 854. Otherwise the source is recycled, unless it is itself the result. Square
     * images take the landscape branch.
     */
    public static Bitmap convertSize(Bitmap bmp) throws IOException {
        float scale = 0f;
        float picW = bmp.getWidth();
        float picH = bmp.getHeight();
        Log.i(TAG, "the source size:" + picW + "*" + picH);

        Bitmap desBmp = null;
        if (picH > picW) {
            if ((picW >= baseHeight && picH >= baseWidth) ){
                // h:960, w:640
                float scaleW = baseHeight / picW;
                float scaleH = baseWidth / picH;
                // Taking the larger factor keeps both sides at least 640 by 960; 1000×2000 gives
                // 0.64 and 0.48, so scale 0.64 yields 640×1280.
                scale = scaleW > scaleH ? scaleW : scaleH;

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // The scaled copy is built from the full source rectangle with filtering on.
                desBmp = Bitmap.createBitmap(bmp, 0, 0, (int) picW, (int) picH,
                        matrix, true);
            } else if ((picW >= miniHeight || picH >= miniWidth)) {
                // This branch can enlarge: 500×900 gives about 1.28 and 1.07, so it scales up by
                // 1.28 to 640×1152.
                float scaleW = baseHeight / picW;
                float scaleH = baseWidth / picH;

                scale = scaleW > scaleH ? scaleW : scaleH;

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                desBmp = Bitmap.createBitmap(bmp, 0, 0, (int) picW, (int) picH,
                        matrix, true);
            } else {
                return null;
            }
        } else {
            if ((picW >= baseWidth && picH >= baseHeight)) {
                // w:960, h:640
                float scaleW = baseWidth / picW;
                float scaleH = baseHeight / picH;

                // Example: 1920×1080 gives 0.5 and about 0.593, so the larger factor brings it to
                // roughly 1138×640.
                scale = scaleW > scaleH ? scaleW : scaleH;

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                desBmp = Bitmap.createBitmap(bmp, 0, 0, (int) picW, (int) picH,
                        matrix, true);

            } else if ((picW >= miniWidth || picH >= miniHeight)) {
                // Reached when one side meets its minimum but the picture is not 960×640 in both
                // sides, so it upscales: 900×400 gives about 1.07 and 1.6, yielding 1440×640.
                float scaleW = baseWidth / picW;
                float scaleH = baseHeight / picH;

                scale = scaleW > scaleH ? scaleW : scaleH;

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                desBmp = Bitmap.createBitmap(bmp, 0, 0, (int) picW, (int) picH,
                        matrix, true);
            } else {
                return null;
            }
        }

        // At scale 1 an immutable source comes back as the result itself and is kept.
        if (!bmp.isRecycled() && desBmp != bmp) {
            bmp.recycle();
        }

        return desBmp;
    }

    /**
     * 图片总像素大于指定尺寸时按比例缩小
     */
    public static Bitmap convertTotalSize(Bitmap photo) throws IOException {
        float photoWidth = photo.getWidth();
        float photoHeight = photo.getHeight();
        Log.i(TAG, "the source size:" + photoWidth + "*" + photoHeight);
        float photoTotal = photoWidth * photoHeight;
        // The limit is 614400 pixels.
        float basicTotal = baseWidth * baseHeight;

        float scale = 0;
        Bitmap desBmp = photo;
        if (photoTotal > basicTotal) {
            //按比例求
            scale = (float) Math.sqrt(basicTotal / photoTotal);
            Matrix matrix = new Matrix();// 矩阵对象  
            matrix.postScale(scale, scale);// 对图片进行缩放   scale,1 0.5 代表横纵各缩放一半
            desBmp = Bitmap.createBitmap(photo, 0, 0, (int) photoWidth, (int) photoHeight, matrix, true);

            // The input is recycled only on this path, where a new smaller bitmap has replaced it.
            if (!photo.isRecycled()) {
                photo.recycle();
            }
        } else {
            // At or under the limit the same bitmap comes back unchanged and is not recycled.
            desBmp = photo;
        }

        // Logs the result size under the same message text as the source size.
        Log.i(TAG, "the source size:" + desBmp.getWidth() + "*" + desBmp.getHeight());
        return desBmp;
    }
}
