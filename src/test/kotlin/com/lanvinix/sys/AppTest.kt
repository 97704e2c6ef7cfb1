package com.lanvinix.sys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanvinix.sys.function.login.bean.LoginRaw
import com.lanvinix.sys.function.login.bean.LoginResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.manager.login.LoginMgr
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import me.dormevel.kilebaselibrary.net.JsonCallBack
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Runs each test against a fresh backend stand-in on the address the build points the app at. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    private val windows = mutableListOf<Activity>()

    @Before
    fun startBackend() {
        server = StubServer.start(java.net.URI(BuildConfig.BASE_URL).port)
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { windows += activity }
        })
    }

    @After
    fun stopBackend() {
        server.stop()
        // the screens' 60 s code countdowns outlive the test: detach their views so they draw nothing
        windows.forEach { a -> runCatching { a.windowManager.removeViewImmediate(a.window.decorView) } }
        // SPUtils caches its preferences statically: forget the saved session and the terms flag
        SPUtils.getInstance("user").clear()
        SPUtils.getInstance().clear()
        // LoginMgr is a process-wide singleton: drop this test's session and listeners
        LoginMgr::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Idles the main looper until [done] holds: answers come back from OkHttp's threads. */
    fun waitUntil(what: String = "the screen to change", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    /** Waits until no request is in flight and every reply has been handled. */
    fun settled() {
        val calls = OkGo.getInstance().okHttpClient.dispatcher()
        waitUntil("the replies") { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The stand-in's state: to seed long lists, read a stored order, or empty a list. */
    fun db(list: String): JsonArray = (StubServer::class.java.getDeclaredField("db")
        .apply { isAccessible = true }.get(server) as JsonObject).getAsJsonArray(list)

    /** Adds a brand that has no products yet. */
    fun addBrandWithoutProducts() = db("brands").add(JsonParser.parseString(
        """{"brandCode": "NEW", "brandName": "新品", "products": []}"""))

    /** Logs in as the login screen does: the login request, then LoginMgr.onLoginSuccess. */
    fun login(phone: String = MASTER, password: String = "123456") {
        var done = false
        OkGo.post<LoginResponse>(UrlManager.login).upJson(GsonUtils.toJson(LoginRaw(phone, password)))
            .execute(object : JsonCallBack<LoginResponse>() {
                override fun onSuccess(response: Response<LoginResponse>) {
                    LoginMgr.getInstance().onLoginSuccess(response.body())
                    done = true
                }
            })
        waitUntil("login") { done }
    }

    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun toast(): String = ShadowToast.getLatestToast()?.let { t ->
        t.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    } ?: ""

    /** Every text shown under [view], in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown || view.parent == null) listOf(view.text.toString()) else listOf()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /** [v] and every view under it. */
    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()

    /** Scrolls the list to its end and pulls up: SmartRefreshLayout's load more. */
    fun pullUp(layout: View, list: RecyclerView) {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        val t = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 400f, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, 50f, 0))
    }

    fun Activity.shows(text: String) = texts(window.decorView).any { it.contains(text) }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    open class ActivityLifecycleCallbacksAdapter : android.app.Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        const val MASTER = "13800000001"
        const val PARTNER = "13800000002"
        const val UNVERIFIED = "13800000003"
    }
}
