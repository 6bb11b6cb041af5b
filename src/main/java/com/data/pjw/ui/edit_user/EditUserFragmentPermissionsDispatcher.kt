/*
 * Gates the picture picker behind camera and storage permissions. If all three are already held
 * the picker opens at once; otherwise they are requested under REQUEST_GETPICTURE. The fragment
 * forwards the result here, and the picker opens only when every one is granted; a denial does
 * nothing.
 */
@file:JvmName("EditUserFragmentPermissionsDispatcher")

package com.data.pjw.ui.edit_user

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETPICTURE: Int = 1

private val PERMISSION_GETPICTURE: Array<String> = arrayOf(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

fun EditUserFragment.getPictureWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETPICTURE)) {
        getPicture()
    } else {
        requestPermissions(PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
    }
}

fun EditUserFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETPICTURE -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    getPicture()
                }
            }
    }
}
