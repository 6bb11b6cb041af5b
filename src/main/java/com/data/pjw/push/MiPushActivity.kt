/*
 * Handles a push notification click: it shows the splash layout, reads the payload's custom JSON
 * into a PushBean, and routes to goods detail or a web page before finishing.
 */
package com.data.pjw.push

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.data.pjw.R
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.web.WebViewActivity
import com.umeng.message.UmengNotifyClickActivity
import com.elsaro.baselib.util.GsonUtils
import org.json.JSONException
import org.json.JSONObject

class MiPushActivity : UmengNotifyClickActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_splash)
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        try {
            // The payload is a JSON string whose nested body object holds a custom string, and a
            // missing key throws JSONException.
            val bodyObject = body?.let { JSONObject(it) }
            val message = bodyObject?.getJSONObject("body")
            val pushContent = message?.getString("custom")
            if (!TextUtils.isEmpty(pushContent)) {
                val msgBean = GsonUtils.jsonToBean(pushContent, PushBean::class.java)
                // objType "1" opens goods detail with the ticket, and any other value, null
                // included, opens the link in the web view.
                when (msgBean.objType) {
                    "1" -> {
                        val activityIntent = Intent(this, GoodsDetailActivity::class.java)
                        activityIntent.putExtra("goods_ticket", msgBean.ticket)
                        startActivity(activityIntent)
                    }
                    else -> {
                        WebViewActivity.toActivity(this, msgBean.link)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Finishes whether or not routing happened, including after a caught JSON error.
        this.finish()
    }
}
