/*
 * Holds a pending picture request, remembering whether it is for the cover, and replays it on the
 * fragment through a weak reference, so the call is skipped once the fragment is gone.
 */
package com.data.pjw.ui.add_goods

import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class AddGoodsFragmentGetPicturePermissionRequest(
    target: AddGoodsFragment,
    private val isCover: Boolean
) : GrantableRequest {

    private val weakTarget: WeakReference<AddGoodsFragment> = WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.requestPermissions(PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
    }

    override fun cancel() {
    }

    override fun grant() {
        weakTarget.get()?.getPicture(isCover)
    }
}
