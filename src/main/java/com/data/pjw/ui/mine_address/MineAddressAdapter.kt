/*
 * Binds each address to a card row. The row background is a white drawable whose rounded corners
 * depend on the row's position. The address text is a span string that begins with a tag image
 * when the address is the default. The tag is a separately inflated view that is measured, laid
 * out and drawn to a bitmap, then wrapped in an ImageSpan.
 */
package com.data.pjw.ui.mine_address

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.data.pjw.R
import com.data.pjw.data.response.GetAddressDataResponseBean
import com.data.pjw.util.DensityUtils
import com.data.pjw.view.CommonBaseAdapter
import com.data.pjw.view.CommonViewHolder
import com.data.pjw.view.CustomTextView
import com.noober.background.drawable.DrawableCreator

class MineAddressAdapter :
    CommonBaseAdapter<GetAddressDataResponseBean.ListBean>(R.layout.mine_address_item) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: CommonViewHolder, item: GetAddressDataResponseBean.ListBean) {
        val drawableCreator = DrawableCreator.Builder()
            .setSolidColor(ContextCompat.getColor(context, R.color.white))
        // when takes the first match, so a list with one item gets the position-0 corners, and
        // middle rows get no rounding.
        holder.getView<ConstraintLayout>(R.id.address_cl).background =
            when (holder.adapterPosition) {
                0 -> {
                    // The first and last rows round opposite pairs of corners by 7dp converted to
                    // pixels.
                    drawableCreator.setCornersRadius(
                        0f,
                        0f,
                        DensityUtils.dip2px(context, 7f),
                        DensityUtils.dip2px(context, 7f)
                    )
                        .build()
                }
                data.size - 1 -> {
                    drawableCreator.setCornersRadius(
                        DensityUtils.dip2px(context, 7f),
                        DensityUtils.dip2px(context, 7f), 0f, 0f
                    ).build()
                }
                else -> {
                    drawableCreator.build()
                }
            }
        val spannableStringBuilder = SpannableStringBuilder()
        // The default flag is compared as the string "1", and any other value adds no tag.
        if (item.default == "1") {
            val tagView =
                LayoutInflater.from(context).inflate(R.layout.mine_address_tag, null) as CustomTextView
            tagView.text = "默认"
            /*将TextView转成SpannableString*/
            val bitmap = convertViewToBitmap(tagView)
            val drawable = BitmapDrawable(null, bitmap)
            // tagView's width and height are valid here only because convertViewToBitmap has
            // already measured and laid it out.
            drawable.setBounds(0, 0, tagView.width, tagView.height)  //具体显示的大小跟随着TextView而动态变化
            val span = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
            // The span covers the appended tag text, so the image is drawn in place of those
            // characters.
            spannableStringBuilder.append("默认", span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Two spaces separate the tag from the region, while region and address are joined with no
        // separator.
        spannableStringBuilder.append("  ").append(item.region)
            .append(item.address)
        holder.setText(R.id.address_name, item.name)
            .setText(R.id.address_phone, item.mobile)
        val contentTv = holder.getView<TextView>(R.id.address_content)
        contentTv.text = spannableStringBuilder
    }

    private fun convertViewToBitmap(view: View): Bitmap {
        // UNSPECIFIED specs let the tag take its own content size, which layout then applies from
        // origin 0,0.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.drawingCache
    }
}
