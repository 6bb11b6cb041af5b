/*
 * Test helpers for screens built from lists. tap and toEnd give a RecyclerView a fixed 1080 × 1920
 * size and lay it out, so rows near the target position get holders. started reads the last intent
 * the application started and checks its target. goodsTickets fetches a page of goods tickets from
 * the server to compare with what the app shows.
 */
package com.data.pjw.home

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.data.pjw.ShopTest
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Lays the list out and taps the row at [position] as a finger would. */
fun RecyclerView.tap(position: Int) {
    // The scroll comes before the layout, so the layout places rows around the target position and
    // a holder exists there.
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Scrolls to the last row, which makes the list ask for its next page. */
fun RecyclerView.toEnd() {
    // An empty adapter gives a target of −1.
    scrollToPosition(adapter!!.itemCount - 1)
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** The next screen the app started, checked to be [screen]. */
fun started(screen: Class<*>): Intent {
    // This consumes the intent, so a second call checks the next started screen.
    val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    // If nothing was started, the class name is null and the assertion fails.
    assertEquals(screen.name, next?.component?.className)
    return next
}

/** The tickets of one page of goods as the server lists them to another client. */
fun ShopTest.goodsTickets(vararg fields: Pair<String, String>): List<String> =
    post("Home/getGoodsList", *fields).getAsJsonObject("data").getAsJsonArray("list")
        .map { (it as JsonObject).get("ticket").asString }
