/*
 * Drives the admin goods list against the server from start to finish. It checks the first page of
 * 20 rows and then the full 35 in the server's order. It checks that two deletes sent before
 * either answer each remove their own row, and that edit and the header button start the add
 * screen with and without a goods id. Last, a goods saved while the list is stopped shows up at
 * the top of a reloaded first page. serverIds reads the server's list directly, so the adapter's
 * order is compared with the source rather than with fixed ids.
 */
package com.data.pjw.admin

import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.mine.*
import com.data.pjw.ui.add_goods.AddGoodsActivity
import com.data.pjw.ui.goods_list.GoodsListActivity
import com.data.pjw.ui.goods_list.GoodsListAdapter
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The admin goods list (35 seeded goods, newest first, 20 a page). */
class AdminGoodsListTest : ShopTest() {

    /**
     * Asks for 100 a page so all 35 seeded goods come back in one call; the ids keep the server's
     * order, which the adapter's order is checked against.
     */
    private fun serverIds() = post("DataAdm/getGoodsList", "uid" to ADMIN_UID, "page" to "1", "num" to "100")
        .getAsJsonObject("data").getAsJsonArray("list").map { it.asJsonObject.get("goods_id").asString }

    @Test
    fun pagesDeletesOpensTheEditorAndRefreshesOnReturn() {
        loginAsAdmin()
        val controller = Robolectric.buildActivity(GoodsListActivity::class.java).setup()
        val list = controller.get()
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rv.adapter as GoodsListAdapter
        waitTicking { adapter.data.size == 20 }
        // Rows must be laid out before a view holder exists; without this
        // findViewHolderForAdapterPosition returns null and the !! throws.
        rv.layOut()
        val firstName = rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.goods_name)
        assertEquals("法雷奥 后视镜镜片 左侧", firstName.text.toString())
        // Each check lays the list out again so appended rows get bound; the count reaches 35 only
        // after the second page of 15 is added to the first 20.
        waitFor { rv.layOut(); adapter.data.size == 35 }
        assertEquals(serverIds(), adapter.data.map { it.goodsId })

        // Two rows deleted before either answer comes: each answer removes its own row.
        rv.tapRow(0, R.id.goods_delete)
        rv.tapRow(1, R.id.goods_delete)
        // 35 minus the two tapped rows; comparing with the server then shows the removed rows were
        // the ones tapped.
        waitFor { adapter.data.size == 33 } // and on the server:
        assertEquals(serverIds(), adapter.data.map { it.goodsId })

        rv.tapRow(1, R.id.goods_edit)
        // Reading nextStartedActivity takes the intent off the queue, so the second read below
        // sees only the header button's start.
        var next = shadowOf(list).nextStartedActivity
        assertEquals(AddGoodsActivity::class.java.name, next.component!!.className)
        assertEquals(adapter.data[1].goodsId, next.getStringExtra("goods_id"))
        list.findViewById<View>(R.id.include_header_last_tv).performClick()
        next = shadowOf(list).nextStartedActivity
        // The null goods_id is what tells this start, a new goods, apart from the edit of row 1
        // above.
        assertEquals(AddGoodsActivity::class.java.name to null, next.component!!.className to next.getStringExtra("goods_id"))

        // Saved on the add screen meanwhile; the list reloads its first page on return.
        controller.pause().stop()
        post("SaveAdm/saveGoods", "uid" to ADMIN_UID, "name" to "新到刹车片", "price" to "10", "market_price" to "12",
            "brand_id" to "2", "category_ids" to "21|", "unit_name" to "件")
        controller.restart().resume()
        // The 33 rows fall back to 20, so the whole list was replaced by page 1 rather than the
        // new goods being added in place.
        waitTicking { adapter.data.size == 20 && adapter.data[0].name == "新到刹车片" }
    }
}
