/*
 * Binds news list items into a list with four row layouts, picking one from each item's type. Each
 * bind first fills the cover area according to the type, then sets the title and a caption line
 * that every type shares. Type 3 rows hold a nested three-column grid driven by ThreeImageAdapter.
 */
package com.data.pjw.ui.art.child;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.data.ms.data.response.GetNewsListResponseBean;
import com.data.pjw.R;
import com.data.pjw.util.GlideUtils;
import com.data.pjw.view.CommonMultiItemAdapter;
import com.data.pjw.view.CommonViewHolder;

public class ArtChildAdapter extends CommonMultiItemAdapter<GetNewsListResponseBean.ListBean> {
    public ArtChildAdapter() {
        // The type numbers 0 to 3 registered here are the values convert switches on below.
        addItemType(0, R.layout.recommend_big_item);
        addItemType(1, R.layout.recommend_zero_item);
        addItemType(2, R.layout.recommend_one_item);
        addItemType(3, R.layout.recommend_three_item);
    }

    @Override
    protected void convert(CommonViewHolder helper, GetNewsListResponseBean.ListBean item) {
        switch (item.getItemType()) {
            case 2:
            case 0:
                ImageView oneIv = helper.getView(R.id.recommend_image);
                // Types 0 and 2 show only the first cover URL, so their cover list must hold at
                // least one entry or get(0) throws.
                GlideUtils.loadImage(getContext(), item.getCoverIconArr().get(0), oneIv);
                break;
            case 3:
                // In the type 3 layout the same id names a RecyclerView rather than an ImageView.
                RecyclerView recyclerView = helper.getView(R.id.recommend_image);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                // A new layout manager and adapter are set on every bind of a type 3 row, with the
                // whole cover list as its data.
                ThreeImageAdapter threeImageAdapter = new ThreeImageAdapter();
                threeImageAdapter.setOnItemClickListener((adapter, view, position) -> {

                });
                threeImageAdapter.setNewInstance(item.getCoverIconArr());
                recyclerView.setAdapter(threeImageAdapter);
                break;
            case 1:
                break;
            default:
                break;
        }
        // Caption example: source "A", hits 12 and time "1h" give "A  12热度  1h".
        helper.setText(R.id.recommend_title, item.getTitle())
                .setText(R.id.recommend_type, item.getSource() + "  " + item.getHits() + "热度  " + item.getTimeStr());

    }
}
