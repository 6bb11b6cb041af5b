/*
 * Gates getPicture behind camera and storage permissions. getPictureWithPermissionCheck calls it
 * at once if all three are held, and otherwise requests them with code 2.
 * onRequestPermissionsResult then calls it only when code 2 returns with every permission granted.
 */
@file:JvmName("HomeFragmentPermissionsDispatcher")

package com.data.pjw.ui.main.home

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETPICTURE = 2

private val PERMISSION_GETPICTURE = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * 过程的入口点，检查权限。*/
fun HomeFragment.getPictureWithPermissionCheck() {
	if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETPICTURE)) {
		getPicture()
	} else {
		requestPermissions(
				PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
	}
}

/**
 * 流程的权限请求回调处理。
 */

fun HomeFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
	when (requestCode) {
		REQUEST_GETPICTURE -> {
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				getPicture()
			}
			return
		}
	}
}
