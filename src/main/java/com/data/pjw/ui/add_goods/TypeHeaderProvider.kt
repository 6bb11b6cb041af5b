package com.data.pjw.ui.add_goods

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.pjw.R
import com.data.pjw.data.response.CategoryChoiceResponseBean.CategoryChoiceResponseBeanItem

/**
 * Each instance serves one level of the tree. A view type of 1 binds top-level categories, and any
 * other value binds subcategories.
 */
class TypeHeaderProvider(private val mViewType: Int, private val mLayoutId: Int = R.layout.type_header_view) : BaseNodeProvider() {

    /**
     * Type of view to use
     * @return Int
     */
    override val itemViewType: Int
        get() = mViewType

    /**
     * Get layout id
     * @return Int
     */
    override val layoutId: Int
        get() = mLayoutId

    /**
     * Set a list of data per layout
     * @param helper BaseViewHolder
     * @param item BaseNode
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val checkBox = helper.getView<CheckBox>(R.id.checkbox)
        // The cast follows the view type. If a provider is registered for the wrong level, it
        // throws ClassCastException.
        if (itemViewType == 1) {  //一级大类
            val data = item as CategoryChoiceResponseBeanItem
            helper.setText(R.id.title, data.name)
                .setGone(R.id.iv, false)
                .setGone(R.id.checkbox, true)
        } else {   //二级小类
            val data = item as CategoryChoiceResponseBeanItem.Son
            helper.setText(R.id.title, data.name)
                .setGone(R.id.iv, true)
                .setGone(R.id.checkbox, false)
            // Detach the recycled row's listener so it does not update the previous item
            checkBox.setOnCheckedChangeListener(null)
            // The checked state is restored before the new listener is attached, so restoring it
            // does not write back to the data.
            checkBox.isChecked = data.isChecked
            checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // The state is kept on the data item, so it survives row recycling and can be
                    // read back when saving.
                    data.isChecked = isChecked
                }
            })
        }
        // A plain bind sets the arrow without animation, so a recycled row shows the right angle
        // at once.
        setArrowSpin(helper, item, false)
    }

    /**
     * Animates the arrow when the expand state payload arrives
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (p: Any in payloads) {
            // 110: expand state changed
            if (p is Int && p == 110) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    /**
     * Animation of arrows
     * @param helper BaseViewHolder
     * @param data BaseNode
     * @param isAnimate Whether to enable animation
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        // Only top-level items have an arrow. Subcategories are skipped here.
        if (data is CategoryChoiceResponseBeanItem) {
            val imageView = helper.getView<ImageView>(R.id.iv)
            // An expanded item shows the arrow at 0 degrees; a collapsed one shows it at 90
            // degrees.
            if (data.isExpanded) {
                if (isAnimate) {
                    ViewCompat.animate(imageView).setDuration(200)
                        .setInterpolator(DecelerateInterpolator()).rotation(0f).start()
                } else {
                    imageView.rotation = 0f
                }
            } else {
                if (isAnimate) {
                    ViewCompat.animate(imageView).setDuration(200)
                        .setInterpolator(DecelerateInterpolator()).rotation(90f).start()
                } else {
                    imageView.rotation = 90f
                }
            }
        }
    }

    /**
     * Toggles expansion of the clicked node
     * @param helper BaseViewHolder
     * @param view View
     * @param data BaseNode
     * @param position Int
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        getAdapter()!!.expandOrCollapse(
            position, true, true,
            110
        )
    }
}
