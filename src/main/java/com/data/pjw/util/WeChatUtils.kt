/*
 * Sends share and payment requests to the WeChat app through its open SDK. Both paths first get an
 * API object from createApi, which checks that WeChat is installed and registers the app id. They
 * then fill in and send one request. When WeChat is missing they return quietly after a toast.
 */
package com.data.pjw.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatUtils {

    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    fun getWechatUtils(): WeChatUtils = this

    /** Shares [msg] to the chat (mode 0), the timeline (1) or the favourites (2). May run off the main thread. */
    fun shareToWechat(context: Context, msg: WXMediaMessage, mode: Int) {
        val api = createApi(context) ?: return
        val req = SendMessageToWX.Req()
        // The transaction id differs for each millisecond and is prefixed by the kind of message.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        // Any mode other than 1 or 2 falls back to the chat.
        req.scene = when (mode) {
            1 -> SendMessageToWX.Req.WXSceneTimeline
            2 -> SendMessageToWX.Req.WXSceneFavorite
            else -> SendMessageToWX.Req.WXSceneSession
        }
        api.sendReq(req)
    }

    /** Asks WeChat to pay; the result comes back from WeChat, never from here. */
    fun payToWeChat(context: Context, bean: WXPayBean) {
        val api = createApi(context) ?: return
        val req = PayReq()
        req.appId = APP_ID
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.packageValue = bean.package_value
        req.timeStamp = bean.timestamp
        api.sendReq(req)
    }

    /** The registered API, or null (after saying so) when no WeChat app is installed. */
    private fun createApi(context: Context): IWXAPI? {
        // The last argument asks the SDK to check signatures.
        val api = WXAPIFactory.createWXAPI(context.applicationContext, APP_ID, true)
        if (!api.isWXAppInstalled) {
            val appContext = context.applicationContext
            // Posted to the main looper, since a toast needs it and callers may be on another
            // thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(appContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show()
            }
            return null
        }
        // Registered before any request is sent.
        api.registerApp(APP_ID)
        return api
    }
}
