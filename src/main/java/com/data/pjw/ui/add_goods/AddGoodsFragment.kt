/*
 * A form for creating or editing one goods entry: cover pictures, categories, brand, unit, prices,
 * title, specs and a rich-text description. initView wires the dialogs, the cover grid and the
 * editor toolbar. initData seeds the cover list and a fresh GoodsDetailResponseBean, then asks the
 * view model for category choices, brand choices and, when goodsId is set, the existing entry.
 * createObserver fills the form and dialogs from those results and handles uploaded pictures and
 * finished saves. The shared `data` object collects choices as dialogs close, and uploadData
 * checks the form, copies the text fields into it and passes it to saveGoods.
 */
package com.data.pjw.ui.add_goods

import android.Manifest
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.response.CategoryChoiceResponseBean.CategoryChoiceResponseBeanItem
import com.data.pjw.data.response.GoodsDetailResponseBean
import com.data.pjw.ext.shortToast
import com.data.pjw.ui.edit_user.EditUserActivity
import com.data.pjw.util.BitmapUtils
import com.data.pjw.util.GlideEngine
import com.data.pjw.util.glide.GlideCacheEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_add_goods.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class AddGoodsFragment() : BaseFragment() {
    companion object {
        /**
         * The id goes into a plain field, not into arguments; null means a new entry, and a
         * non-null id makes initData load that entry.
         */
        fun newInstance(goodsId: String?): AddGoodsFragment {
            val fragment = AddGoodsFragment()
            fragment.goodsId = goodsId
            return fragment
        }
    }


    /**
     * Resolved through Koin and handed to BaseFragment by getViewModel.
     */
    private val mViewModel: AddGoodsViewModel by viewModel()
    private lateinit var typeDialog: MaterialDialog
    /**
     * Assigned only when brandState emits, so the brand_sel click checks isInitialized before
     * showing it.
     */
    lateinit var brandDialog: MaterialDialog
    /**
     * Set by getPicture before the picker opens and read when picPath emits, to route the uploaded
     * picture to the cover grid (true) or the editor (false).
     */
    private var isCover = true

    /**
     * Its data holds cover image paths plus one blank placeholder entry from initData; new
     * pictures go in at index 0 so the placeholder stays last.
     */
    private lateinit var coverAdapter: GoodsIconAdapter
    /**
     * Only used to seed the adapter with the placeholder entry.
     */
    private var coverList =ArrayList<String>()
    private val typeAdapter = GoodsTypeAdapter()
    /**
     * Created in initData with a default unit and replaced wholesale when goodsDetailState emits;
     * the category, brand and unit dialogs write straight into it.
     */
    var data: GoodsDetailResponseBean?=null
    private var goodsId:String?=null
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_goods
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which runs getPicture once the permissions
        // are granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun initView() {
        editor.setEditorFontSize(13)
        editor.setEditorFontColor(ContextCompat.getColor(_mActivity, R.color.text_color_3))
        coverAdapter = GoodsIconAdapter()
        // Only the trailing placeholder opens the picker; tapping a real picture does nothing.
        coverAdapter.setOnItemClickListener { adapter, view, position ->
            // the last item is the "add picture" placeholder
            if(position==coverAdapter.data.size-1){
                getPictureWithPermissionCheck(true)
            }
        }
        coverAdapter.addChildClickViewIds(R.id.goods_icon_clear)
        coverAdapter.setOnItemChildClickListener { _, view, position ->
            coverAdapter.removeAt(position)
            coverAdapter.notifyDataSetChanged()
        }
        // Covers show in a vertical staggered grid of three columns.
        goods_icon_rv.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        goods_icon_rv.adapter = coverAdapter


        // The category dialog's adapter gets two node providers, built with the arguments 1 and 2.
        val contentProvider = TypeHeaderProvider(2)
        typeAdapter.addNodeProvider(TypeHeaderProvider(1))
        typeAdapter.addNodeProvider(contentProvider)
        typeDialog = MaterialDialog(_mActivity)
            .customListAdapter(typeAdapter)
            .positiveButton(null, "确定") {
                // The selection is rebuilt from scratch: the list is cleared, then every checked
                // Son under each top-level CategoryChoiceResponseBeanItem becomes one Category, so
                // unchecked items drop out and pressing the button twice adds no repeats.
                data?.category?.clear()
                for(parent in typeAdapter.data){
                    if(parent is CategoryChoiceResponseBeanItem){
                        if(parent.childNode!=null){
                            parent.childNode?.forEach { son ->
                                if(son is CategoryChoiceResponseBeanItem.Son&&son.isChecked){
                                    val category = GoodsDetailResponseBean.Category()
                                    category.categoryId = son.categoryId
                                    category.name = son.name
                                    data?.category?.add(category)
                                }
                            }
                        }
                    }
                }
                // With nothing checked the label returns to its prompt text; otherwise the names
                // are joined with "|".
                if(data?.category?.isEmpty() == true){
                    type_sel.text = "请选择分类"
                }else {
                    var sb = StringBuilder()
                    for(category in data!!.category){
                        sb.append(category.name).append("|")
                    }
                    // Drops the trailing separator, e.g. "A|B|" becomes "A|B"; this branch
                    // appended at least one "|".
                    sb = sb.delete(sb.length-1,sb.length)
                    type_sel.text = sb
                }
                typeDialog.dismiss()
            }


        type_sel.setOnClickListener {
            typeDialog.show()
        }
        brand_sel.setOnClickListener {
            // the brand dialog only exists once the brand list has been loaded
            if(this::brandDialog.isInitialized){
                brandDialog.show()
            }
        }
        // Three fixed unit choices; picking one sets data.unitName and the label, and the first
        // choice matches the default set in initData.
        min_count_ll.setOnClickListener {
            val items = arrayListOf("件", "个", "箱")
            MaterialDialog(_mActivity).listItemsSingleChoice(
                items = items
            ) { _, _, text ->
                data?.unitName = text.toString()
                min_count_unit.text = text
            }.show()
        }



        // The formatting toolbar is shown only while the editor has focus.
        editor.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            action_editor.visibility = if(hasFocus){
                View.VISIBLE
            }else{
                View.GONE
            }

        }

        editor.setPlaceholder("输入商品详情")
        action_undo.setOnClickListener {
            editor.undo()
        }

        action_redo.setOnClickListener {
            editor.redo()
        }

        action_bold.setOnClickListener {
            editor.setBold()
        }

        action_italic.setOnClickListener {
            editor.setItalic()
        }

        action_subscript.setOnClickListener {
            editor.setSubscript()
        }

        action_superscript.setOnClickListener {
            editor.setSuperscript()
        }

        action_strikethrough.setOnClickListener {
            editor.setStrikeThrough()
        }

        action_underline.setOnClickListener {
            editor.setUnderline()
        }

        action_heading1.setOnClickListener {
            editor.setHeading(1)
        }

        action_heading2.setOnClickListener {
            editor.setHeading(2)
        }

        action_heading3.setOnClickListener {
            editor.setHeading(3)
        }

        action_heading4.setOnClickListener {
            editor.setHeading(4)
        }

        action_heading5.setOnClickListener {
            editor.setHeading(5)
        }

        action_heading6.setOnClickListener {
            editor.setHeading(6)
        }

        // Each colour listener keeps its own isChanged flag, so taps alternate: first red, then
        // black, then red again.
        action_txt_color.setOnClickListener(object : View.OnClickListener {
            private var isChanged = false
            override fun onClick(v: View) {
                editor.setTextColor(if(isChanged) Color.BLACK else Color.RED)
                isChanged = !isChanged
            }
        })

        // Same alternation for the background: first yellow, then transparent.
        action_bg_color.setOnClickListener(object : View.OnClickListener {
            private var isChanged = false
            override fun onClick(v: View) {
                editor.setTextBackgroundColor(if(isChanged) Color.TRANSPARENT else Color.YELLOW)
                isChanged = !isChanged
            }
        })

        action_indent.setOnClickListener {
            editor.setIndent()
        }

        action_outdent.setOnClickListener {
            editor.setOutdent()
        }

        action_align_left.setOnClickListener {
            editor.setAlignLeft()
        }

        action_align_center.setOnClickListener {
            editor.setAlignCenter()
        }

        action_align_right.setOnClickListener {
            editor.setAlignRight()
        }

        action_blockquote.setOnClickListener {
            editor.setBlockquote()
        }

        action_insert_bullets.setOnClickListener {
            editor.setBullets()
        }

        action_insert_numbers.setOnClickListener {
            editor.setNumbers()
        }

        // Pictures picked here go into the editor, not the cover grid.
        action_insert_image.setOnClickListener {
            getPictureWithPermissionCheck(false)
        }

        action_insert_checkbox.setOnClickListener {
            editor.insertTodo()
        }
    }
    override fun initData() {
        // The blank entry acts as the "add picture" tile; uploadData skips blank paths.
        coverList.add("")
        coverAdapter.setList(coverList)
        mViewModel.getCategoryChoice()
        mViewModel.getBrandChoice()
        // A fresh entry with the default unit; it is replaced if goodsDetail returns an existing
        // entry.
        data = GoodsDetailResponseBean()
        data?.unitName = "件"
        if(goodsId!=null){
            mViewModel.goodsDetail(goodsId!!)
        }
    }
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
    fun getPicture(isCover: Boolean){
        // true: picture goes to the cover list, false: it is inserted into the editor
        this.isCover = isCover
        // Opens the image picker in single-selection mode with camera and preview enabled; the
        // chosen file is handled in onResult.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(9)
            .isWeChatStyle(false)
            .isWithVideoImage(true)
            .imageSpanCount(4)
            .isReturnEmpty(false)
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .selectionMode(PictureConfig.SINGLE)// 单选
            .isSingleDirectReturn(false)
            .isPreviewImage(true)
            .isCamera(true)
            .isZoomAnim(true)
            .synOrAsy(true)
            .isPreviewEggs(false)
            .cutOutQuality(90)
            .minimumCompressSize(200)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {

                    // Only the first item's realPath is used: it is compressed and uploaded, and
                    // the resulting path arrives later through picPath.
                    if(result.isNotEmpty()){
                        // When hosted by EditUserActivity, that activity's setLastEnable is
                        // switched on for a picked image and off for an empty result.
                        if(_mActivity is EditUserActivity){
                            (_mActivity as EditUserActivity).setLastEnable(true)
                        }
                        mViewModel.uploadImage( BitmapUtils.compressImage(result[0].realPath,40f))
                    }else{
                        if(_mActivity is EditUserActivity){
                            (_mActivity as EditUserActivity).setLastEnable(false)
                        }
                    }
                }

                // Cancelling leaves the form unchanged; isCover keeps the value set above.
                override fun onCancel() {
                }
            })
    }
    override fun createObserver() {
        // Replaces the whole tree shown in the category dialog.
        mViewModel.categoryState.observe(this, {
            typeAdapter.setList(it)
        })
        mViewModel.brandState.observe(this, {
            // Names are added in list order, so the dialog's index points back to the same element
            // of `it` when a brand is picked.
            val items = arrayListOf<String>()
            for(brandChoiceResponseBean in it){
                items.add(brandChoiceResponseBean.brand)
            }
            brandDialog =
                MaterialDialog(_mActivity).listItemsSingleChoice(
                    items = items
                ) { dialog, index, _ ->
                    data?.brandId = it[index].brandId
                    data?.brand = it[index].brand
                    brand_sel.text = data?.brand
                    dialog.dismiss()
                }
        })
        // The loaded entry replaces `data`, so later dialog choices and uploadData edit this
        // object.
        mViewModel.goodsDetailState.observe(this, {
            data = it
            // The category label is rebuilt only for a non-empty list, with the same "|" joining
            // as the dialog.
            if(!it.category.isNullOrEmpty()){
                var sb = StringBuilder()
                for(category in it.category){
                    sb.append(category.name).append("|")
                }
                sb = sb.delete(sb.length-1,sb.length)
                type_sel.text = sb
            }
            brand_sel.text = it.brand
            price_ev.setText(it.price)
            goods_title.setText(it.name)
            // The image field holds the "|"-joined form built in uploadData (empty: no pictures).
            // The pieces go in at index 0 so the placeholder stays last.
            val image = it.image.split("|").filter { path -> path.isNotBlank() }
            if(image.isNotEmpty()){
                // Inserted at index 0 so the placeholder tile stays last.
                coverAdapter.addData(0,image)
                coverAdapter.notifyDataSetChanged()
            }
            market_price_ev.setText(it.marketPrice)
            min_count_ev.setText(it.minCount)
            specs_ev.setText(it.specs)
            editor.html = it.desc

        })
        // Any save result closes the host activity.
        mViewModel.saveState.observe(this, {
            _mActivity.finish()
        })
        // Blank paths are ignored; a cover picture goes to the front of the grid, otherwise the
        // image is inserted into the editor at 300 by 300.
        mViewModel.picPath.observe(this,{
            if(!it.isNullOrBlank()){
                if (isCover){
                    coverAdapter.addData(0,it)
                    coverAdapter.notifyDataSetChanged()
                }else{
                    editor.insertImage(it, "", 300,300)
                }
            }
        })
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast; saveGoods is called
     * only when all pass.
     */
    fun uploadData() {
        var sb = StringBuilder()
        for(path in coverAdapter.data){
            if(path.isNullOrBlank()){
                continue
            }
            sb.append(path).append("|")
        }
        if (sb.isNotEmpty()) {
            sb = sb.delete(sb.length - 1, sb.length)
        }
        if (data!!.brandId.isBlank()) {
            shortToast("请选择品牌",_mActivity)
        } else if (data!!.category.isEmpty()) {
            shortToast("请选择分类",_mActivity)
        } else if (coverAdapter.data.size == 1) {
            shortToast("请添加封面图片",_mActivity)
        } else if (price_ev.text.isBlank()) {
            shortToast("请输入价格",_mActivity)
        } else if (market_price_ev.text.isBlank()) {
            shortToast("请输入市场价",_mActivity)
        } else if (goods_title.text.isBlank()) {
            shortToast("请输入商品标题",_mActivity)
        } else if (editor.html.isNullOrBlank()) {
            shortToast("请输入商品详情",_mActivity)
        } else {
            // Joins the non-blank cover paths, e.g. ["a.jpg", "b.jpg", ""] gives "a.jpg|b.jpg",
            // the form that goodsDetailState splits back apart.
            sb = StringBuilder()
            for(path in coverAdapter.data){
                if(path.isNullOrBlank()){
                    continue
                }
                sb.append(path).append("|")
            }
            sb = sb.delete(sb.length - 1, sb.length)
            data?.name= goods_title.text.toString()
            data?.price = price_ev.text.toString()
            data?.image = sb.toString()
            data?.marketPrice = market_price_ev.text.toString()
            // The minimum count is not among the checked fields and may be saved blank.
            data?.minCount = min_count_ev.text.toString()
            // The editor's HTML is stored as desc, which goodsDetailState loads back into the
            // editor.
            data?.desc = editor.html
            data?.specs = specs_ev.text.toString()
            mViewModel.saveGoods(data!!)
        }
    }
}
