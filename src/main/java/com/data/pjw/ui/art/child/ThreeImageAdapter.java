/*
 * Shows one image URL per cell of a three-column grid, spacing the columns by setting each image's
 * side margins from its adapter position.
 */
package com.data.pjw.ui.art.child;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.data.pjw.R;
import com.data.pjw.util.DensityUtils;
import com.data.pjw.util.GlideUtils;
import com.data.pjw.view.CommonBaseAdapter;
import com.data.pjw.view.CommonViewHolder;

public class ThreeImageAdapter extends CommonBaseAdapter<String> {
    public ThreeImageAdapter() {
        super(R.layout.three_image_item);
    }

    @Override
    protected void convert(CommonViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.three_image);
        // The cast requires the three_image_item layout to place the image inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Position 0 gets a 3dp right margin and position 2 a 3dp left margin, so the middle cell
        // sits between two 3dp gaps; any other position gets none.
        switch (helper.getAdapterPosition()) {
            case 0:
                layoutParams.rightMargin = (int) DensityUtils.dip2px(getContext(), 3);
                // Both margins are set in every case because a recycled view keeps the
                // LayoutParams changed by its earlier bind.
                layoutParams.leftMargin = 0;
                break;
            case 2:
                layoutParams.leftMargin = (int) DensityUtils.dip2px(getContext(), 3);
                layoutParams.rightMargin = 0;
                break;
            default:
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
                break;
        }
        imageView.setLayoutParams(layoutParams);
        GlideUtils.loadImage(getContext(), item, imageView);
    }
}
