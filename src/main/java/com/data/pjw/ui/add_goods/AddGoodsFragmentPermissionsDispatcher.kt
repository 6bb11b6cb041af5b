/*
 * Gates AddGoodsFragment.getPicture behind camera and storage permissions: it calls straight
 * through when they are held, otherwise it stores a pending request and asks, then runs it from
 * the permission result.
 */
@file:JvmName("AddGoodsFragmentPermissionsDispatcher")

package com.data.pjw.ui.add_goods

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_GETPICTURE = arrayOf(
    "android.permission.CAMERA",
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE"
)

internal const val REQUEST_GETPICTURE = 0

/**
 * This is a single file-wide slot, so a second request made before the result arrives replaces the
 * first.
 */
private var PENDING_GETPICTURE: GrantableRequest? = null

fun AddGoodsFragment.getPictureWithPermissionCheck(isCover: Boolean) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETPICTURE)) {
        getPicture(isCover)
    } else {
        PENDING_GETPICTURE = AddGoodsFragmentGetPicturePermissionRequest(this, isCover)
        requestPermissions(PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
    }
}

fun AddGoodsFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETPICTURE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_GETPICTURE?.grant()
            }
            // Cleared whether granted or denied, so a denial drops the pending picture call.
            PENDING_GETPICTURE = null
        }
    }
}
