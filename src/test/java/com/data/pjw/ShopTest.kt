/*
 * Per-test setup and helpers shared by the app tests: a new ShopServer on a loopback port, an
 * event bus whose private map is cleared through reflection because the singleton outlives each
 * test in the JVM, windows of leftover screens removed, and Koin stopped after each test. The
 * helpers post forms to the server directly, fake a login through SpSetting, take the server
 * offline for one step, and pump the main looper until a condition holds.
 */
package com.data.pjw

import android.os.Looper
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.data.pjw.data.SpSetting
import com.data.pjw.stub.server.ShopServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Base of the tests that run the app against the shop server stand-in on loopback: a fresh
 * server per test, the app pointed at it, Koin stopped after each test (App starts it again).
 */
@RunWith(RobolectricTestRunner::class)
abstract class ShopTest {
    lateinit var server: ShopServer

    /** A fresh event bus, as in a new process: screens other tests left open hear nothing. */
    @Before
    fun freshEventBus() = LiveEventBusCore::class.java.getDeclaredField("bus")
        .apply { isAccessible = true }.let { (it.get(LiveEventBusCore.get()) as MutableMap<*, *>).clear() }

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, and the URL below carries it.
        server = ShopServer.start(0)
        System.setProperty("pjw.server.url", "http://127.0.0.1:${server.port()}/")
    }

    /**
     * Screens a test leaves open lose their windows: a late answer to one of their requests then
     * lays out no window while the next test sets up (before Robolectric has its application).
     */
    @After
    fun closeWindows() = Stage.values().filter { it != Stage.DESTROYED }
        .flatMap { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(it) }
        .forEach { screen ->
            screen.window.peekDecorView()?.takeIf { it.isAttachedToWindow }?.let { screen.windowManager.removeViewImmediate(it) }
        }

    @After
    fun stopServer() {
        // Koin refuses a second start while one is running, so it is stopped before the next
        // test's application starts it.
        stopKoin()
        server.stop()
    }

    /** Takes the server down for [step] (its requests fail), then starts it again, fresh, on its port. */
    fun offline(step: () -> Unit) {
        val port = server.port()
        server.stop()
        step()
        // Reusing the same port keeps the pjw.server.url value valid.
        server = ShopServer.start(port)
    }

    /** A form post to the server as another client would send it; answers the whole reply. */
    fun post(path: String, vararg fields: Pair<String, String>): JsonObject {
        val form = FormBody.Builder()
        fields.forEach { form.add(it.first, it.second) }
        val request = Request.Builder().url("http://127.0.0.1:${server.port()}/$path").post(form.build()).build()
        // execute runs synchronously on the test thread, and use closes the response; the reply
        // must have a body.
        OkHttpClient().newCall(request).execute().use {
            return JsonParser().parse(it.body!!.string()).asJsonObject
        }
    }

    /** Logs in as the seeded shop account (an admin uid of MineFragment). */
    fun loginAsAdmin() {
        SpSetting.uid = ADMIN_UID
        SpSetting.name = "店长"
    }

    companion object {
        const val ADMIN_UID = "14f73469254a89f24974423b04184640"
    }

    /** [waitFor] with the clock running: animations and delayed posts (a refresh layout) go on. */
    fun waitTicking(done: () -> Boolean) = waitFor {
        // Advances the paused clock by 50 ms per round, so delayed posts come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /** Runs the main looper until [done] holds (requests answer on other threads). */
    fun waitFor(done: () -> Boolean) {
        // Gives up after 20 seconds with an IllegalStateException reading "timed out".
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Each round runs the tasks already posted to the main looper, then sleeps 20 ms so
            // background threads can answer.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
