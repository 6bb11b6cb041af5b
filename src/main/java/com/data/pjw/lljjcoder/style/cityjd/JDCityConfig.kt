/*
 * An immutable setting made through Builder. Its default, and only, show type is province, city
 * and district, so build() with no setter gives that.
 */
package com.data.pjw.lljjcoder.style.cityjd

/** How many levels the picker steps through before it reports a choice. */
class JDCityConfig private constructor(val showType: ShowType) {

    enum class ShowType {
        /** Province, city and district. */
        PRO_CITY_DIS
    }

    class Builder {
        private var showType = ShowType.PRO_CITY_DIS

        fun setJDCityShowType(showType: ShowType): Builder {
            this.showType = showType
            return this
        }

        fun build(): JDCityConfig = JDCityConfig(showType)
    }
}
