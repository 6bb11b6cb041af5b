/*
 * Edits an existing address or creates a new one. newInstance stores the bean before attachment.
 * initView fills the fields from it, and initData sets up save validation and starts loading area
 * data. createObserver handles the view model's results by posting true on the "address_change"
 * bus and finishing the host activity. The area picker opens only after area data has been
 * collected into areaBeans.
 */
package com.data.pjw.ui.new_address

import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.response.GetAddressDataResponseBean
import com.data.pjw.data.response.GetAreaDataResponseBean
import com.data.pjw.ext.shortToast
import com.data.pjw.lljjcoder.Interface.OnCityItemClickListener
import com.data.pjw.lljjcoder.style.cityjd.JDCityConfig
import com.data.pjw.lljjcoder.style.cityjd.JDCityPicker
import com.data.pjw.view.CustomTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.suke.widget.SwitchButton
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import me.grantland.widget.AutofitTextView
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewAddressFragment : BaseFragment() {

    companion object {
        /**
         * The bean is kept in a plain field, not in fragment arguments. A null bean means a new
         * address.
         */
        fun newInstance(bean: GetAddressDataResponseBean.ListBean?): NewAddressFragment {
            val newAddressFragment = NewAddressFragment()
            newAddressFragment.bean= bean
            return newAddressFragment
        }
    }

    private val mViewModel: NewAddressViewModel by viewModel()

    /**
     * Its addressId is passed to both saveAddress and deleteAddress.
     */
    private var bean: GetAddressDataResponseBean.ListBean? = null

    /**
     * Filled by the areaDataState observer. addAll appends, so each emission adds entries to the
     * list.
     */
    private var areaBeans = ArrayList<GetAreaDataResponseBean>()

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_address
    }

    override fun initView() {
        requireView().findViewById<EditText>(R.id.input_people_value).setText(bean?.name)
        requireView().findViewById<EditText>(R.id.input_phone_value).setText(bean?.mobile)
        // The placeholder text also marks that no area has been chosen. Both the colour check
        // below and save validation compare against this exact string.
        requireView().findViewById<AutofitTextView>(R.id.input_area_value).text = bean?.region?:"选择所在地区"
        // This reads back the text just set. For example, a null bean shows the placeholder in
        // text_color_9, while a saved region uses text_color_6.
        requireView().findViewById<AutofitTextView>(R.id.input_area_value).setTextColor(
            ContextCompat.getColor(_mActivity, if (requireView().findViewById<AutofitTextView>(R.id.input_area_value).text=="选择所在地区") R.color.text_color_9 else R.color.text_color_6
            )
        )
        requireView().findViewById<EditText>(R.id.input_address_value).setText(bean?.address)
        // Only the string "1" turns the switch on. Any other value, or a null bean, leaves it off.
        requireView().findViewById<SwitchButton>(R.id.input_switch_button).isChecked= bean?.default?.equals("1")?:false
        // Delete is shown only when editing an existing bean.
        requireView().findViewById<CustomTextView>(R.id.delete_order).visibility= if(bean==null) View.GONE else View.VISIBLE
        requireView().findViewById<AutofitTextView>(R.id.input_area_value).setOnClickListener {
            showBottomView()
        }
        requireView().findViewById<CustomTextView>(R.id.delete_order).setOnClickListener {
            // bean is a mutable var, so it is checked here and then asserted non-null.
            if(bean!=null){
                mViewModel.deleteAddress(bean!!.addressId)
            }
        }
    }

    override fun initData() {
        requireView().findViewById<CustomTextView>(R.id.address_save).setOnClickListener {
            // The checks run in the order name, phone, area, detail. The first failure shows a
            // toast and stops. isBlank treats input that is only whitespace as empty.
            if(requireView().findViewById<EditText>(R.id.input_people_value).text.isBlank()){
                "请输入收货人的姓名".shortToast(_mActivity)
                return@setOnClickListener
            }
            if(requireView().findViewById<EditText>(R.id.input_phone_value).text.isBlank()){
                "请输入收货人的手机号".shortToast(_mActivity)
                return@setOnClickListener
            }
            if(requireView().findViewById<AutofitTextView>(R.id.input_area_value).text.toString()=="选择所在地区"){
                "请选择所在地区".shortToast(_mActivity)
                return@setOnClickListener
            }
            if(requireView().findViewById<EditText>(R.id.input_address_value).text.isBlank()){
                "请输入详细地址".shortToast(_mActivity)
                return@setOnClickListener
            }
            // The switch maps to 1 or 0. The addressId is null when creating.
            mViewModel.saveAddress(requireView().findViewById<EditText>(R.id.input_people_value).text.toString(),
                requireView().findViewById<EditText>(R.id.input_phone_value).text.toString(),
                requireView().findViewById<AutofitTextView>(R.id.input_area_value).text.toString(),
                requireView().findViewById<EditText>(R.id.input_address_value).text.toString(),
                bean?.addressId,
                if(requireView().findViewById<SwitchButton>(R.id.input_switch_button).isChecked) 1 else 0)
        }
        // Areas are requested once. Until they arrive, tapping the area field does nothing.
        mViewModel.getAreaData()
    }

    override fun createObserver() {
        mViewModel.areaDataState.observe(this){
            areaBeans.addAll(it)
        }
        // Delete finishes on any emitted value, while save finishes only on true.
        mViewModel.deleteState.observe(this){
            LiveEventBus.get("address_change",Boolean::class.java).post(true)
            _mActivity.finish()
        }
        mViewModel.saveState.observe(this){
            if(it){
                LiveEventBus.get("address_change",Boolean::class.java).post(true)
                _mActivity.finish()
            }
        }
    }

    private fun showBottomView() {
        // An empty list means the tap is silently ignored.
        if(areaBeans.isNotEmpty()){
            val cityPicker = JDCityPicker()
            //用地区数据初始化
            cityPicker.init(_mActivity, areaBeans)
            //设置Config
            val config = JDCityConfig.Builder().setJDCityShowType(JDCityConfig.ShowType.PRO_CITY_DIS).build()
            cityPicker.setConfig(config)
            cityPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
                override fun onSelected(
                    province: GetAreaDataResponseBean,
                    city: GetAreaDataResponseBean.Son,
                    district: GetAreaDataResponseBean.Son
                ) {
                    // The names are joined with no separator. The result replaces the placeholder,
                    // so area validation then passes.
                    requireView().findViewById<AutofitTextView>(R.id.input_area_value).text = province.areaName + city.areaName + district.areaName
                }
                override fun onCancel() {

                }
            })
            //显示
            cityPicker.showCityPicker()
        }
    }
}
