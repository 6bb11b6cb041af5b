/*
 * Robolectric tests of AddGoodsActivity as the admin. A new goods save is refused field by field
 * until brand, category, cover, prices, title and details are set, and then the stored goods is
 * compared. Editing goods 35 prefills its fields, and saving keeps its id and pictures. Goods
 * saved without pictures cannot be saved again from the editor.
 */
package com.data.pjw.admin

import android.content.*
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.data.pjw.R
import com.data.pjw.ShopTest
import com.data.pjw.mine.*
import com.data.pjw.ui.add_goods.AddGoodsActivity
import com.luck.picture.lib.PictureSelectorActivity
import jp.wasabeef.richeditor.RichEditor
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.*

/** Add or edit goods as the admin. */
class AddGoodsTest : ShopTest() {

    // The data object of the admin goods detail reply.
    private fun detail(id: String) = post("DataAdm/goodsDetail", "uid" to ADMIN_UID, "goods_id" to id).getAsJsonObject("data")
    // The first goods on page 1, at one row per page; the tests rely on a saved or edited goods
    // coming first.
    private fun detailOfNewest() = detail(post("DataAdm/getGoodsList", "uid" to ADMIN_UID, "page" to "1", "num" to "1")
        .getAsJsonObject("data").getAsJsonArray("list")[0].asJsonObject.get("goods_id").asString)

    private fun open(goodsId: String?): AddGoodsActivity {
        loginAsAdmin()
        // A null goods_id opens the editor for new goods.
        val intent = Intent(RuntimeEnvironment.getApplication(), AddGoodsActivity::class.java).putExtra("goods_id", goodsId)
        return Robolectric.buildActivity(AddGoodsActivity::class.java, intent).setup().get()
    }

    private fun AddGoodsActivity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun AddGoodsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun AddGoodsActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun dialogList() = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()

    @Test
    fun newGoodsChecksEachFieldInOrderThenSavesAndCloses() {
        grantPicturePermissions()
        val add = open(null)
        fun refuses(msg: String) {
            // The save action is the header's right-hand text.
            add.tap(R.id.include_header_last_tv)
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
            assertFalse(add.isFinishing)
        }
        refuses("请选择品牌")
        // The brand row opens its dialog once the brands have come.
        waitFor { add.tap(R.id.brand_sel); ShadowDialog.getLatestDialog()?.isShowing == true }
        // Row 1 is the second brand, and its name shows in the brand row.
        dialogList().tapRow(1)
        assertEquals("布雷博", add.text(R.id.brand_sel))

        refuses("请选择分类")
        add.tap(R.id.type_sel)
        val types = ShadowDialog.getLatestDialog() as MaterialDialog
        val tree = types.getRecyclerView()
        // Four top-level categories once the tree has loaded.
        waitFor { tree.adapter!!.itemCount == 4 }
        tree.tapRow(1) // 制动系统 opens: 刹车片, 刹车盘
        // Tapping a parent opens its two children right below it, so the rows rise from 4 to 6 and
        // row 2 is the first child.
        assertEquals(6, tree.adapter!!.itemCount)
        // Only the checkbox selects; the positive button then writes the choice to type_sel.
        tree.tapRow(2, R.id.checkbox)
        types.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("刹车片", add.text(R.id.type_sel))

        refuses("请添加封面图片")
        val covers = add.findViewById<RecyclerView>(R.id.goods_icon_rv)
        repeat(2) {
            pickerCoolDown()
            // The last tile of the cover list is the add button, which starts the picture
            // selector.
            covers.tapRow(covers.adapter!!.itemCount - 1)
            assertEquals(PictureSelectorActivity::class.java.name, add.nextStarted())
            pickPicture(add.cacheDir)
            // Two tiles: the picked picture and the add button.
            waitFor { covers.adapter!!.itemCount == 2 }
            if (it == 0) {
                // The first round removes the picture again, leaving only the add tile, so the
                // cover check refuses once more.
                covers.tapRow(0, R.id.goods_icon_clear)
                assertEquals(1, covers.adapter!!.itemCount)
                refuses("请添加封面图片")
            }
        }

        refuses("请输入价格")
        add.type(R.id.price_ev, "88")
        refuses("请输入市场价")
        add.type(R.id.market_price_ev, "99.5")
        refuses("请输入商品标题")
        add.type(R.id.goods_title, "测试刹车片")
        refuses("请输入商品详情")
        add.findViewById<RichEditor>(R.id.editor).html = "<p>好用</p>"
        add.tap(R.id.min_count_ll)
        // Row 2 of the unit dialog is 箱.
        dialogList().tapRow(2)
        assertEquals("箱", add.text(R.id.min_count_unit))
        add.type(R.id.min_count_ev, "2")

        add.tap(R.id.include_header_last_tv)
        waitFor { add.isFinishing }
        val saved = detailOfNewest()
        // Prices come back with two decimals, 88 as 88.00 and 99.5 as 99.50; brand_id 2 is the
        // brand picked as row 1.
        assertEquals(listOf("测试刹车片", "88.00", "99.50", "2", "箱", "2", "<p>好用</p>"),
            listOf("name", "price", "market_price", "brand_id", "unit_name", "min_count", "desc").map { saved.get(it).asString })
        assertEquals("刹车片", saved.getAsJsonArray("category")[0].asJsonObject.get("name").asString)
        // The pattern admits no '|', so the one remaining cover is stored as a single path under
        // /Upload/file/.
        assertTrue(saved.get("image").asString.matches(Regex("\\S+/Upload/file/[^|]+")))
    }

    @Test
    fun editingLoadsTheGoodsAndSavesTheChange() {
        val before = detail("35")
        val edit = open("35")
        waitFor { edit.text(R.id.goods_title) == "法雷奥 后视镜镜片 左侧" }
        assertEquals(listOf("85.00", "110.00", "法雷奥", "后视镜"),
            listOf(R.id.price_ev, R.id.market_price_ev, R.id.brand_sel, R.id.type_sel).map { edit.text(it) })
        // Counting the add tile as in the first test, the goods has two pictures.
        assertEquals(3, edit.findViewById<RecyclerView>(R.id.goods_icon_rv).adapter!!.itemCount)

        edit.type(R.id.goods_title, "法雷奥 后视镜镜片 右侧")
        edit.tap(R.id.include_header_last_tv)
        waitFor { edit.isFinishing }
        // After the save the edited goods is the newest, and it keeps its id.
        val after = detailOfNewest()
        assertEquals("35", after.get("goods_id").asString)
        assertEquals("法雷奥 后视镜镜片 右侧", after.get("name").asString)
        // No picture was touched, so the stored image value is unchanged.
        assertEquals(before.get("image"), after.get("image"))
    }

    @Test
    fun goodsWithoutPicturesAskForACover() {
        // Saved directly through the server, with no image field.
        post("SaveAdm/saveGoods", "uid" to ADMIN_UID, "name" to "无图刹车片", "price" to "10", "market_price" to "12",
            "brand_id" to "2", "category_ids" to "21|", "unit_name" to "件", "desc" to "<p>好用</p>")
        val edit = open(detailOfNewest().get("goods_id").asString)
        waitFor { edit.text(R.id.goods_title) == "无图刹车片" }
        edit.tap(R.id.include_header_last_tv)
        assertEquals("请添加封面图片", ShadowToast.getTextOfLatestToast())
        // Only the add tile: the goods loads with no pictures.
        assertEquals(1, edit.findViewById<RecyclerView>(R.id.goods_icon_rv).adapter!!.itemCount)
    }
}
