package com.data.pjw.lljjcoder.Interface;

import com.data.pjw.data.response.GetAreaDataResponseBean;

/**
 * @desc 选择网络城市列表回调
 */
public abstract class OnCityItemClickListener {
    /**
     * 选择回调
     *
     * @param province 省份
     * @param city     市级
     * @param area     区县
     */
    public void onSelected(GetAreaDataResponseBean province, GetAreaDataResponseBean.Son city, GetAreaDataResponseBean.Son area) {

    }

    // 监听选择了取消按钮
    public void onCancel() {

    }
}
