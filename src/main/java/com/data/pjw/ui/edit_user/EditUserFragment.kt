/*
 * Edits the user's display name and avatar. The name field starts from SpSetting.name, and each
 * edit enables the host's save text only when the text is non-blank and differs from the stored
 * name. Tapping the avatar passes a permission check before opening a single-image picker. A
 * picked image is uploaded by the view model, and its picPath result drives the avatar preview.
 * Saving sends the typed name with the uploaded path, or the stored icon if there is none, and the
 * screen closes when saveState emits.
 */
package com.data.pjw.ui.edit_user

import android.content.pm.ActivityInfo
import android.text.Editable
import android.text.TextWatcher
import com.data.pjw.R
import com.data.pjw.base.fragment.BaseFragment
import com.data.pjw.data.SpSetting
import com.data.pjw.util.GlideEngine
import com.data.pjw.util.GlideUtils
import com.data.pjw.util.glide.GlideCacheEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_edit_user.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditUserFragment : BaseFragment() {
    companion object {
        fun newInstance() = EditUserFragment()
    }

    private val mViewModel: EditUserViewModel by viewModel()

    /**
     * Kept between picker launches and passed to selectionData, so the picker reopens with the
     * last choice marked; each result replaces it whole.
     */
    var selectedMedia: List<LocalMedia> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.fragment_edit_user

    override fun initView() {
        nameValue.setText(SpSetting.name)
        // Shows the stored avatar first; the picPath observer replaces it whenever picPath emits.
        GlideUtils.loadCornerImage(_mActivity, SpSetting.icon, avatarIv, 2)
        avatarIv.setOnClickListener {
            getPictureWithPermissionCheck()
        }
        // Taps anywhere on the avatar row reuse the image's click handler, so they go through the
        // same permission check.
        avatarLl.setOnClickListener {
            avatarIv.callOnClick()
        }
        nameValue.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Example: with a stored name of abc, typing abc or only spaces disables save,
                    // while abcd enables it. The host check skips the toggle if the fragment sits
                    // in another activity.
                    if (s.isNotBlank() && s.toString() != SpSetting.name) {
                        if (_mActivity is EditUserActivity) {
                            (_mActivity as EditUserActivity).setLastEnable(true)
                        }
                    } else {
                        if (_mActivity is EditUserActivity) {
                            (_mActivity as EditUserActivity).setLastEnable(false)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
    }

    override fun initData() {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This two-argument call resolves to the dispatcher extension, not back to this override.
        // It opens the picker only for the picture request and only when every permission was
        // granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    /**
     * Called by the host activity's save text; the outcome comes back through saveState, which
     * createObserver watches.
     */
    fun saveMemData() {
        val name = nameValue.text.toString()
        val path = mViewModel.picPath.value
        // A null or blank picPath means no image was chosen or the upload got null back. In that
        // case the stored icon is sent, so the current avatar is kept.
        mViewModel.saveMemData(name, if (path.isNullOrBlank()) SpSetting.icon else path)
    }


    fun getPicture() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎

            //*---单独配置项👇👇👇---*//
            .maxSelectNum(1) // 最大图片选择数量 int
            .selectionData(selectedMedia) // 当前已选中的图片 List<LocalMedia> list
            .isWeChatStyle(false)// 是否使用微信图片选择风格
            .isWithVideoImage(true)// 图片和视频是否可以同选
            .imageSpanCount(4)// 每行显示个数 int

            .isReturnEmpty(false)// 在不选中数据的情况下，是否可以点击按钮， false 则不可点击 true 可以点击
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine()) // 用于优化图片加载的引擎
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 图片列表方向，不指定

            .selectionMode(PictureConfig.SINGLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .isSingleDirectReturn(false) // 当数量为1时，是否直接点击返回；不进行查看图片、编辑等操作；
            .isPreviewImage(true)// 是否可预览图片 true or false
            .isCamera(true)// 是否显示拍照按钮 true or false
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .compressQuality(80)// 图片压缩后输出质量，1-100
            .synOrAsy(true)//同步true或异步false 压缩
            .isPreviewEggs(false)// 预览图片时，是否向右追加图片； 如果为false，则不向右追加； 如果为true，则向右追加
            .cutOutQuality(90)// 裁剪后图片质量
            .minimumCompressSize(200)// 多少kb以下的图片不压缩
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                /**
                 * 图片回调
                 */
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Stored even when empty, so the next launch's selectionData matches what the
                    // picker returned.
                    selectedMedia = result
                    if (!result.isNullOrEmpty()) {
                        if (_mActivity is EditUserActivity) {
                            (_mActivity as EditUserActivity).setLastEnable(nameValue.text.isNotBlank())
                        }
                        // With maxSelectNum(1) and SINGLE mode only the first item counts; its
                        // upload starts at once, and save is already enabled (for a non-blank
                        // name) before the upload finishes.
                        mViewModel.uploadImage(result[0].realPath)
                    } else {
                        // An empty result disables save even if the name was edited, until the
                        // name text changes again.
                        if (_mActivity is EditUserActivity) {
                            (_mActivity as EditUserActivity).setLastEnable(false)
                        }
                    }
                }

                override fun onCancel() {

                }
            })

    }


    override fun createObserver() {
        // A null value from a failed upload puts the stored icon back in the preview.
        mViewModel.picPath.observe(this, {
            if (it.isNullOrBlank()) {
                GlideUtils.loadCornerImage(_mActivity, SpSetting.icon, avatarIv, 2)
            } else {
                GlideUtils.loadCornerImage(_mActivity, it, avatarIv, 2)
            }
        })
        // Any emission closes the activity; the view model posts to saveState only in the save's
        // success callback, after SpSetting is updated.
        mViewModel.saveState.observe(this, {
            _mActivity.finish()
        })
    }

}
