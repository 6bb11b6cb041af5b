// Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background.drawable), written from
// the app's calls: Builder with corner radii (one, or four: bottom-left, bottom-right, top-left,
// top-right) and a solid colour, built as a GradientDrawable.
package com.noober.background.drawable;

import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {

    public static class Builder {
        private float[] mCornerRadii;
        private Integer mSolidColor;

        public Builder setCornersRadius(float radius) {
            return setCornersRadius(radius, radius, radius, radius);
        }

        public Builder setCornersRadius(float bottomLeftRadius, float bottomRightRadius,
                                        float topLeftRadius, float topRightRadius) {
            mCornerRadii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            return this;
        }

        public Builder setSolidColor(int color) {
            mSolidColor = color;
            return this;
        }

        /** A new GradientDrawable with the settings so far. */
        public GradientDrawable build() {
            GradientDrawable drawable = new GradientDrawable();
            if (mCornerRadii != null) drawable.setCornerRadii(mCornerRadii.clone());
            if (mSolidColor != null) drawable.setColor(mSolidColor);
            return drawable;
        }
    }
}
