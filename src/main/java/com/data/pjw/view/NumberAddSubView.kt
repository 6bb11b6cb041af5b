/*
 * Quantity stepper. The inflated layout provides the minus, value and plus views. Clicks change
 * the value by one and report the new value to the listener. setValueData clamps values to
 * minValue without calling the listener.
 */
package com.data.pjw.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.data.pjw.R

/**
 * 数量加减控件：减号、数值、加号；数值不会低于最小值
 */
class NumberAddSubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val subView: TextView
    private val valueView: TextView
    private val addView: TextView
    private var onButtonClickListener: OnButtonClickListener? = null

    // 最小值
    var minValue = 1

    // 当前数值
    var value = 1
        /**
         * Changed only through setValueData, so the shown text always matches it.
         */
        private set

    init {
        orientation = HORIZONTAL
        // Attached to this layout directly, so the three views are its children.
        LayoutInflater.from(context).inflate(R.layout.view_number_add_sub, this, true)
        subView = findViewById(R.id.view_number_sub)
        valueView = findViewById(R.id.view_number_value)
        addView = findViewById(R.id.view_number_add)
        valueView.text = value.toString()
        subView.setOnClickListener {
            // 已到最小值时不再减少，也不回调
            if (value > minValue) {
                setValueData(value - 1)
                onButtonClickListener?.onButtonSubClick(it, value)
            }
        }
        // Plus has no upper limit here.
        addView.setOnClickListener {
            setValueData(value + 1)
            onButtonClickListener?.onButtonAddClick(it, value)
        }
    }

    /**
     * 设置数值，低于最小值时取最小值
     */
    fun setValueData(value: Int) {
        // Example: with minValue 1, setValueData(0) shows 1. A later change of minValue does not
        // re-clamp the current value.
        this.value = if (value < minValue) minValue else value
        valueView.text = this.value.toString()
    }

    fun setOnButtonClickListener(onButtonClickListener: OnButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener
    }

    interface OnButtonClickListener {
        fun onButtonAddClick(view: View?, value: Int)
        fun onButtonSubClick(view: View?, value: Int)
    }
}
