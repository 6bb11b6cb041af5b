/*
 * Sets up Umeng push for the app. It binds the stored uid as an alias of type "UID" and installs a
 * click handler for notifications. The handler parses the message's custom JSON into a PushBean
 * and opens either the goods detail screen or a web page. Last, it registers the device and logs
 * the result.
 */
package com.data.pjw.base

import android.content.Context
import android.content.Intent
import android.util.Log
import com.data.pjw.data.SpSetting
import com.data.pjw.push.PushBean
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.web.WebViewActivity
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UHandler
import com.umeng.message.entity.UMessage
import com.elsaro.baselib.util.GsonUtils

object PushHelper {
    fun init(context: Context) {
        val mPushAgent = PushAgent.getInstance(context)
        //设置通知栏显示的通知个数
        mPushAgent.displayNotificationNumber = 0

        // Both callback results are ignored, so a failed alias binding is not reported.
        mPushAgent.addAlias(SpSetting.uid, "UID"
        ) { _, _ -> }
        mPushAgent.notificationClickHandler = object : UHandler {
            override fun handleMessage(uContext: Context, uMessage: UMessage) {
                val bean = GsonUtils.jsonToBean(uMessage.custom, PushBean::class.java)
                // Only "1" selects the goods screen; any other objType, including null, goes to
                // the web branch.
                when (bean.objType) {
                    "1" -> {//商品
                        // Starts from the context passed to init, not uContext; this context is
                        // not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed.
                        val intent = Intent(context, GoodsDetailActivity::class.java)
                        intent.putExtra("goods_ticket", bean.ticket)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                    else -> {
                        // Opens bean.link in the web view under the "web_url" extra.
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra("web_url", bean.link)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            }
        }

        // Registration success and failure are only logged; neither changes any state.
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回device token
                Log.i("umeng111", "注册成功：deviceToken：--> $deviceToken")
            }

            override fun onFailure(errCode: String, errDesc: String) {
                Log.e("umeng111", "注册失败：-->" + " code:" + errCode + ", desc:" + errDesc)
            }
        })
    }
}
