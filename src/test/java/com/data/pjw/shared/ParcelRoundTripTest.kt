/*
 * Builds one instance of each listed Parcelable class by reflection, filling every
 * primary-constructor parameter with a generated value. It writes each instance into a Parcel,
 * reads it back and compares the two. Data classes are compared with equals, and the rest property
 * by property through their getters. The dataAvail check catches a class that writes more than it
 * reads, and the distinct values catch fields that are read back in another order.
 */
package com.data.pjw.shared

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.node.BaseNode
import com.data.ms.data.response.GetNewsListResponseBean
import com.data.ms.data.response.GetNewsNavResponseBean
import com.data.pjw.ShopTest
import com.data.pjw.data.response.*
import com.data.pjw.ui.main.cart.OrderBean
import com.data.pjw.ui.main.cart.OrderData
import com.data.pjw.ui.mine_about.MineAboutBean
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.*

/** Every Parcelable bean the screens pass through intents survives a parcel round trip. */
class ParcelRoundTripTest : ShopTest() {

    // Each class here must have a primary constructor whose parameter types value() can fill; a
    // parameter of any other class is built by make() in turn.
    private val beans: List<KClass<out Parcelable>> = listOf(
        GetNewsListResponseBean::class, GetNewsListResponseBean.ListBean::class,
        GetNewsNavResponseBean.GetNewsNavResponseBeanItem::class,
        OrderData::class, OrderBean::class, MineAboutBean::class,
        GetGoodsListResponseBean::class, GetGoodsListResponseBean.ListBean::class,
        GetAdmGoodsResponseBean::class, GetAdmGoodsResponseBean.ListBean::class,
        BrandChoiceResponseBean::class,
        GetCategoryListResponseBean::class, GetCategoryListResponseBean.ListBean::class,
        GetBannerDataResponseBean.GetBannerDataResponseBeanItem::class,
        GetChildCategoryListResponseBean.GetChildCategoryListResponseBeanItem::class,
        GetGoodsDetailResponseBean::class,
        CategoryChoiceResponseBean.CategoryChoiceResponseBeanItem::class,
        CategoryChoiceResponseBean.CategoryChoiceResponseBeanItem.Son::class,
        GetPayMethodResponseBean::class,
        GetAreaDataResponseBean::class, GetAreaDataResponseBean.Son::class,
        GetAddressDataResponseBean.ListBean::class,
        GetBrandListResponseBean::class, GetBrandListResponseBean.ListBean::class,
        GetOrderDataResponseBean::class, GetOrderDataResponseBean.ListBean::class,
        GetOrderDataResponseBean.ListBean.OrderGood::class,
        GetCartDataResponseBean::class, GetCartDataResponseBean.ListBean::class,
        GetCartDataResponseBean.ListBean.GoodsArr::class
    )

    // The counter is shared by all beans and never reset, so every String and Int in a run differs
    // ("v1", then 2, and so on), and two swapped fields of one type can't compare equal.
    private var counter = 0

    /** Distinct strings and numbers, true, one-element lists (two levels deep). */
    private fun value(type: KType, depth: Int): Any? {
        // A nullable type has the same classifier as its non-null one, so nullable parameters get
        // values too and are never left null.
        val c = type.classifier as KClass<*>
        return when {
            c == String::class -> "v${++counter}"
            c == Int::class -> ++counter
            c == Boolean::class -> true
            // Lists nest two levels: a top bean's list gets one element built at depth 1, that
            // element's lists get one element at depth 2, and lists at depth 2 stay empty, which
            // ends the recursion for beans that contain themselves.
            c.isSubclassOf(List::class) ->
                if (depth > 1) arrayListOf() else arrayListOf(value(type.arguments[0].type!!, depth + 1))
            // BaseNode is abstract and can't be built, so a BaseNode parameter gets a Son, which
            // is one of the listed Parcelable classes.
            c == BaseNode::class -> make(CategoryChoiceResponseBean.CategoryChoiceResponseBeanItem.Son::class, depth)
            else -> make(c, depth)
        }
    }

    // Passes a value for every parameter, optional ones included, so default values never take
    // part; a class with no primary constructor fails at the `!!`.
    private fun <T : Any> make(c: KClass<T>, depth: Int): T {
        val constructor = c.primaryConstructor!!
        return constructor.call(*constructor.parameters.map { value(it.type, depth) }.toTypedArray())
    }

    @Test
    fun everyBeanSurvivesAParcel() {
        for (c in beans) {
            val bean = make(c, 0)
            val parcel = Parcel.obtain()
            // writeParcelable writes the class name ahead of the contents, and readParcelable
            // finds the CREATOR through that name and the given class loader.
            parcel.writeParcelable(bean, 0)
            // Rewinds the parcel so that the read starts at the first byte written.
            parcel.setDataPosition(0)
            val back = parcel.readParcelable<Parcelable>(javaClass.classLoader)
            // Nothing left unread means that reading consumed exactly what writing produced, and
            // the message names the failing class.
            assertEquals(c.simpleName, 0, parcel.dataAvail())
            parcel.recycle()
            // Only data classes get an equals over their constructor properties; other beans would
            // compare by identity, so their properties, including any outside the constructor, are
            // checked one by one.
            if (c.isData) {
                assertEquals(c.simpleName, bean, back)
            } else {
                for (p in c.memberProperties) assertEquals("${c.simpleName}.${p.name}", p.getter.call(bean), p.getter.call(back))
            }
        }
    }
}
