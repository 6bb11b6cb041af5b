/*
 * Subclasses ArrayList so Gson can fill it straight from a top-level JSON array of banner items,
 * each a parcelable set of string fields.
 */
package com.data.pjw.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class GetBannerDataResponseBean : ArrayList<GetBannerDataResponseBean.GetBannerDataResponseBeanItem>(){
    @Parcelize
    data class GetBannerDataResponseBeanItem(
        val image: String = "",
        val domain: String = "",
        val ticket: String = "",
        val type: String = ""
    ): Parcelable
}
