/*
 * Checks how a tapped push is routed, both through the Umeng PushAgent click handler and through
 * MiPushActivity. Both take a JSON body. objType "1" opens GoodsDetailActivity with "goods_ticket"
 * taken from ticket; any other objType opens WebViewActivity with "web_url" taken from link.
 * MiPushActivity reads the JSON from body.custom inside its "body" extra, and it finishes in every
 * case, even when the body is not JSON and nothing starts.
 */
package com.data.pjw.push

import android.content.Intent
import com.data.pjw.ShopTest
import com.data.pjw.base.PushHelper
import com.data.pjw.ui.goods_detail.GoodsDetailActivity
import com.data.pjw.ui.web.WebViewActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tapped push opens goods detail for objType "1", else the web screen with the link. */
class PushRoutingTest : ShopTest() {

    /**
     * Two payloads, one for each route.
     */
    private val goods = """{"objType":"1","ticket":"G100"}"""
    private val news = """{"objType":"2","link":"http://127.0.0.1/news/1"}"""

    /**
     * started is nullable, so a push that starts nothing fails at the !! instead of passing.
     */
    private fun assertRoute(started: Intent?, screen: Class<*>, extra: String, value: String) {
        assertEquals(screen.name, started!!.component!!.className)
        assertEquals(value, started.getStringExtra(extra))
    }

    @Test
    fun notificationClickHandlerRoutesByType() {
        val app = RuntimeEnvironment.getApplication()
        // PushHelper.init runs before the handler is read, so the handler under test is the one
        // present after init.
        PushHelper.init(app)
        val handler = PushAgent.getInstance(app).notificationClickHandler
        handler.handleMessage(app, UMessage(goods))
        assertRoute(shadowOf(app).nextStartedActivity, GoodsDetailActivity::class.java, "goods_ticket", "G100")
        handler.handleMessage(app, UMessage(news))
        assertRoute(shadowOf(app).nextStartedActivity, WebViewActivity::class.java, "web_url", "http://127.0.0.1/news/1")
    }

    @Test
    fun vendorChannelActivityRoutesAndCloses() {
        fun open(body: String) = Robolectric.buildActivity(
            MiPushActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MiPushActivity::class.java).putExtra("body", body)
        ).setup().get()
        // Puts the message JSON in as the string value of body.custom, then serializes the whole
        // object.
        fun payload(custom: String) = JSONObject().put("body", JSONObject().put("custom", custom)).toString()

        val first = open(payload(goods))
        assertRoute(shadowOf(first).nextStartedActivity, GoodsDetailActivity::class.java, "goods_ticket", "G100")
        assertTrue(first.isFinishing)
        val second = open(payload(news))
        assertRoute(shadowOf(second).nextStartedActivity, WebViewActivity::class.java, "web_url", "http://127.0.0.1/news/1")
        assertTrue(second.isFinishing)
        // For a body that is not JSON nothing starts, and the activity still finishes.
        val bad = open("not json")
        assertNull(shadowOf(bad).nextStartedActivity)
        assertTrue(bad.isFinishing)
    }
}
