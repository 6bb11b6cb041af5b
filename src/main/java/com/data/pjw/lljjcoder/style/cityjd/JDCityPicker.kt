/*
 * Call init first, then set a listener if wanted; each showCityPicker call builds a fresh dialog.
 * One ListView and adapter serve every level. mLevel says which list is shown, item clicks store
 * the chosen province and city and move down one level, and the tabs jump back up. mSelected tells
 * a finished choice apart from any other close.
 */
package com.data.pjw.lljjcoder.style.cityjd

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.pjw.R
import com.data.pjw.data.response.GetAreaDataResponseBean
import com.data.pjw.lljjcoder.Interface.OnCityItemClickListener

/**
 * A bottom dialog that steps province → city → district through the given area tree. Picking a
 * district reports the three and closes; closing it any other way reports a cancel.
 */
class JDCityPicker {

    /**
     * Set only by init. init must run before showCityPicker, or reading this lateinit throws.
     */
    private lateinit var mContext: Context
    private var mProvinces: List<GetAreaDataResponseBean> = listOf()
    private var mConfig = JDCityConfig.Builder().build()
    private var mListener: OnCityItemClickListener? = null

    private var mProvince: GetAreaDataResponseBean? = null
    private var mCity: GetAreaDataResponseBean.Son? = null
    private var mLevel = 0
    /**
     * Reset on each show and set just before a district is reported, so the dismiss listener can
     * tell a choice from a close.
     */
    private var mSelected = false

    private lateinit var mDialog: Dialog
    private lateinit var mAdapter: ArrayAdapter<String>
    private lateinit var mProvinceTv: TextView
    private lateinit var mCityTv: TextView
    private lateinit var mAreaTv: TextView

    fun init(context: Context, provinces: List<GetAreaDataResponseBean>) {
        mContext = context
        mProvinces = provinces
    }

    fun setConfig(config: JDCityConfig) {
        mConfig = config
    }

    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        mListener = listener
    }

    fun showCityPicker() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_jdcity_layout, null)
        mProvinceTv = view.findViewById(R.id.pop_jdcity_province_tv)
        mCityTv = view.findViewById(R.id.pop_jdcity_city_tv)
        mAreaTv = view.findViewById(R.id.pop_jdcity_area_tv)
        // Backed by a mutable ArrayList, so clear and addAll can swap the names at each level.
        mAdapter = ArrayAdapter(mContext, R.layout.pop_jdcity_item, R.id.pop_jdcity_item_name, ArrayList<String>())
        val listView = view.findViewById<ListView>(R.id.pop_jdcity_list)
        listView.adapter = mAdapter
        listView.setOnItemClickListener { _, _, position, _ -> onItemClick(position) }
        mProvinceTv.setOnClickListener { showLevel(0) }
        // The city tab works only once a province is picked, because showLevel(1) reads mProvince.
        mCityTv.setOnClickListener { if (mProvince != null) showLevel(1) }
        view.findViewById<View>(R.id.pop_jdcity_close).setOnClickListener { mDialog.dismiss() }

        mSelected = false
        mDialog = Dialog(mContext)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(view)
        // Fires on every dismissal, including back press, outside touch and the close button. It
        // reports a cancel unless a district was taken.
        mDialog.setOnDismissListener { if (!mSelected) mListener?.onCancel() }
        showLevel(0)
        mDialog.show()
        mDialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            // The dialog is anchored to the bottom, full width and 60% of the screen height; e.g.
            // 1200px on a 2000px screen.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (mContext.resources.displayMetrics.heightPixels * 0.6f).toInt())
        }
    }

    private fun onItemClick(position: Int) {
        when (mLevel) {
            0 -> {
                mProvince = mProvinces[position]
                // Clears the old city so it is never paired with a new province.
                mCity = null
                showLevel(1)
            }
            1 -> {
                mCity = mProvince!!.son[position]
                showLevel(2)
            }
            else -> {
                // Set before dismiss so the dismiss listener does not also report a cancel.
                mSelected = true
                mListener?.onSelected(mProvince, mCity, mCity!!.son[position])
                mDialog.dismiss()
            }
        }
    }

    /** Lists the names of [level] (0 province, 1 city, 2 district) and marks its tab. */
    private fun showLevel(level: Int) {
        mLevel = level
        val names = when (level) {
            0 -> mProvinces.map { it.areaName }
            1 -> mProvince!!.son.map { it.areaName }
            else -> mCity!!.son.map { it.areaName }
        }
        mAdapter.clear()
        mAdapter.addAll(names)
        val choose = mContext.getString(R.string.pop_jdcity_choose)
        // The tab for the current level shows the choose prompt, and earlier tabs show the picked
        // names. E.g. at level 2 the province and city tabs show their names, and the area tab is
        // always in the highlight colour.
        mProvinceTv.text = if (level == 0) choose else mProvince!!.areaName
        mCityTv.text = if (level == 1) choose else mCity?.areaName
        mCityTv.visibility = if (level >= 1) View.VISIBLE else View.GONE
        mAreaTv.visibility = if (level == 2) View.VISIBLE else View.GONE
        val normal = ContextCompat.getColor(mContext, R.color.text_color_3)
        val current = ContextCompat.getColor(mContext, R.color.theme_color)
        mProvinceTv.setTextColor(if (level == 0) current else normal)
        mCityTv.setTextColor(if (level == 1) current else normal)
        mAreaTv.setTextColor(current)
    }
}
