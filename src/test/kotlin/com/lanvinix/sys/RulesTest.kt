/*
 * Checks app-wide rules that sit outside any one screen. These cover the login session and its
 * listeners, role checks, the handling of error code 10001, a list's error and retry views, tree
 * expansion, InputNumberView limits, QR drawing and the default URL parameters. Several tests
 * depend on static state: the LoginMgr singleton, ServiceProcess.isShowDialog and the shared
 * server field, which one test replaces. The tree test reuses treeRows, treeTap, treeRow,
 * treeChosen and SharedPartsTest.TREE. submitOrder, toasts and emptyText serve the error-code and
 * list tests.
 */
package com.lanvinix.sys

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanvinix.sys.common.HttpParamUtil
import com.lanvinix.sys.function.login.bean.LoginResponse
import com.lanvinix.sys.function.main.my.MyAddressActivity
import com.lanvinix.sys.function.main.my.MyVerifyActivity
import com.lanvinix.sys.function.main.my.VerifyCompleteActivity
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.manager.login.LoginCallbacks
import com.lanvinix.sys.manager.login.LoginException
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.manager.login.LogoutCallbacks
import com.lanvinix.sys.manager.login.UserSessionManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ServiceProcess
import com.lanvinix.sys.utils.QRCode
import com.lanvinix.sys.utils.RoleUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpUtils
import me.dormevel.kilebaselibrary.view.InputNumberView
import me.dormevel.kilebaselibrary.view.tree.ChoiceMode
import me.dormevel.kilebaselibrary.view.tree.TreeActivity
import me.dormevel.kilebaselibrary.view.tree.TreeHelper
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

class RulesTest : AppTest() {

    @Test
    fun login_stores_the_session_refresh_renews_it_logout_clears_it_and_listeners_are_told() {
        val mgr = LoginMgr.getInstance()
        val logins = mutableListOf<String>()
        var userAtLogout: String? = null
        // Two listeners are added and one is removed before login, so only kept should report.
        val kept = loginListener { logins += it }
        val dropped = loginListener { logins += "dropped" }
        mgr.addLoginCallBacks(kept)
        mgr.addLoginCallBacks(dropped)
        mgr.removeLoginCallBacks(dropped)
        // This listener reads userName, so the check after logout shows the listeners run before
        // the session is cleared.
        mgr.addLogoutCallBacks(LogoutCallbacks { userAtLogout = mgr.userName })

        login(PARTNER)
        val first = mgr.token
        // The token is stored as Bearer followed by 32 lowercase hex characters, the same value
        // UserSessionManager returns.
        assertTrue(first.matches(Regex("Bearer [0-9a-f]{32}")))
        assertEquals(first, UserSessionManager.getCurrentToken())
        assertEquals(PARTNER, UserSessionManager.getCurrentUser().username)
        mgr.refreshToken()
        waitUntil("token refresh") { mgr.token != first }
        assertEquals(mgr.token, UserSessionManager.getCurrentToken())
        // The user name is recorded twice, once from login and once from refreshToken, which tells
        // the login listeners again.
        assertEquals(listOf(PARTNER, PARTNER), logins)

        mgr.logout()
        assertEquals(PARTNER, userAtLogout)
        assertFalse(mgr.isLogin)
        assertEquals("", mgr.token)
        assertNull(UserSessionManager.getCurrentUser())
        assertEquals("", UserSessionManager.getCurrentToken())
        userAtLogout = null
        // A second logout with no session must not call the logout listeners.
        mgr.logout()
        assertNull(userAtLogout)
    }

    @Test
    fun roles_blank_is_always_granted_others_only_to_users_holding_them() {
        // A blank role string is granted even with no one logged in, while a named role needs a
        // user holding it.
        assertTrue(RoleUtil.haveRoles(" "))
        assertFalse(RoleUtil.haveRoles("master"))
        login(MASTER)
        assertTrue(RoleUtil.haveRoles("master"))
        LoginMgr.getInstance().logout()
        login(PARTNER)
        assertFalse(RoleUtil.haveRoles("master"))
    }

    @Test
    fun code_10001_prompts_once_its_close_button_closes_the_screen_and_no_prompt_on_the_verify_screen() {
        // isShowDialog is static and may still be set by an earlier test. Resetting it lets this
        // test's first refusal show the prompt.
        ServiceProcess.isShowDialog = false
        login(UNVERIFIED)
        val screen = launch<VerifyCompleteActivity>()
        submitOrder()
        assertTrue("您还未实名认证,请先实名认证" in toasts())
        val prompt = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(prompt.isShowing)
        submitOrder()
        // A second refusal while the prompt is open adds no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        // The negative button closes the prompt. Once the looper idles, the screen behind it is
        // finishing and the flag is cleared.
        prompt.getActionButton(WhichButton.NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertFalse(ServiceProcess.isShowDialog)
        launch<MyVerifyActivity>()
        submitOrder()
        // On MyVerifyActivity a refusal adds no prompt, so the shown-dialog count stays at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun list_keeps_the_error_view_after_a_failure_and_its_tap_retries_into_empty_then_rows() {
        // With the server stopped the first load fails, and the adapter's empty view shows the
        // error text.
        server.stop()
        val screen = launch<MyAddressActivity>()
        val adapter = screen.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>
        waitUntil("the error view") { emptyText(adapter) == "加载失败，点击重试" }
        // Idling once more checks that no later step replaces the error view.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("加载失败，点击重试", emptyText(adapter))

        // A new server on BASE_URL's port replaces the stopped one in the shared server field.
        server = StubServer.start(java.net.URI(BuildConfig.BASE_URL).port)
        login(UNVERIFIED)
        // Tapping the error view retries. The loading text appears at once, then the empty text
        // for the UNVERIFIED user.
        adapter.emptyView.performClick()
        assertEquals("加载中...", emptyText(adapter))
        waitUntil("the empty view") { emptyText(adapter) == "暂无数据" }
        login(MASTER)
        adapter.emptyView.performClick()
        waitUntil("the addresses") { adapter.data.size == 2 }
    }

    @Test
    fun tree_opens_to_the_level_closes_whole_branches_and_keeps_marks() {
        // level 1 opens the tree one level deep, so the provinces and their direct children show
        // but the districts do not.
        val tree = launch<TreeActivity>(Intent(app, TreeActivity::class.java)
            .putExtra("mode", ChoiceMode.MULTIPLE).putExtra("level", 1)
            .putExtra("nodes", TreeHelper.createTree(JSONArray(SharedPartsTest.TREE))))
        assertEquals(listOf("浙江", "杭州", "宁波", "江苏"), treeRows(tree))
        treeTap(tree, "杭州")
        treeTap(tree, "西湖区")
        treeTap(tree, "滨江区")
        // After 杭州 is opened and both districts are marked, tapping 浙江 closes the whole branch
        // down to two rows.
        treeTap(tree, "浙江")
        assertEquals(listOf("浙江", "江苏"), treeRows(tree))
        treeTap(tree, "浙江")
        assertEquals(listOf("浙江", "杭州", "宁波", "江苏"), treeRows(tree))
        // Reopening 浙江 returns to the level-1 view with 杭州 closed again. Opening it shows the
        // district still marked through iv_confirm.
        treeTap(tree, "杭州")
        val row = treeRow(tree, "西湖区")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_confirm).visibility)
        treeTap(tree, "杭州")
        treeTap(tree, "江苏")
        // Menu item 0 confirms, and the result keeps the districts marked earlier plus 江苏.
        shadowOf(tree).clickMenuItem(0)
        assertEquals(listOf("西湖区", "滨江区", "江苏"), treeChosen(tree))
    }

    @Test
    fun input_number_stops_at_the_maximum_and_rejects_typing_beyond_it() {
        val view = InputNumberView(app)
        val field = view.findViewById<EditText>(R.id.etInputNumber)
        field.setText("99999")
        // Two plus taps from 99999 stop at 100000.
        view.findViewById<View>(R.id.tvAdd).performClick()
        view.findViewById<View>(R.id.tvAdd).performClick()
        assertEquals(100000, view.currentNumber)
        // Typing past the maximum is undone once the looper idles, and a toast is shown.
        field.text.append("0")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("100000", field.text.toString())
        assertTrue("超过最大可输入值" in toasts())
        field.text.replace(0, field.length(), "8")
        assertEquals(8, view.currentNumber)
        // With maxNumber 10, appending 0 to 8 would give 80, so the text stays 8.
        view.maxNumber = 10
        field.text.append("0")
        assertEquals("8", field.text.toString())
        // With the minimum at 0, an empty field reads as 0 and is refilled with 0.
        field.setText("")
        assertEquals(0, view.currentNumber)
        assertEquals("0", field.text.toString())
        val fromOne = InputNumberView(app).apply { minNumber = 1; maxNumber = 10; currentNumber = 1 }
        var reported = 0
        fromOne.onInputNumberChanged = { reported = it }
        val oneField = fromOne.findViewById<EditText>(R.id.etInputNumber)
        oneField.text.replace(0, oneField.length(), "7")
        assertEquals(7, reported)
        // With minNumber 1, emptying the field restores 1 and reports 1.
        oneField.text.delete(0, oneField.length())
        assertEquals("1", oneField.text.toString())
        assertEquals(1, fromOne.currentNumber)
        assertEquals(1, reported)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qr_code_quiet_zone_logo_in_the_centre_and_too_much_data() {
        val text = "https://appweb.example/register?inviter=13800000001"
        // A plain code is white at (10, 10), inside its quiet zone, while the code with a logo is
        // black there.
        assertEquals(Color.WHITE, QRCode.createQRCode(text).getPixel(10, 10))
        val logo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val withLogo = QRCode.createQRCodeWithLogo(text, logo)
        assertEquals(Color.BLACK, withLogo.getPixel(10, 10))
        // The red logo covers the centre (250, 250) and reaches at least 48 pixels left and down
        // from it, but not 52 pixels left. So it is drawn larger than its own 40 by 20 pixels.
        assertEquals(Color.RED, withLogo.getPixel(250, 250))
        assertEquals(Color.RED, withLogo.getPixel(250 - 48, 250 + 48))
        assertTrue(withLogo.getPixel(250 - 52, 250) != Color.RED)
        // Too much data gives null rather than an exception, and with a logo 4000 digits already
        // give null.
        assertNull(QRCode.createQRCode("9".repeat(8000)))
        assertNull(QRCode.createQRCodeWithLogo("9".repeat(4000), logo))
    }

    @Test
    fun default_params_put_the_token_encoded_once_and_app_tag_into_page_urls() {
        // The token holds a space, plus, slash and equals sign. Reading the parameter back decodes
        // it once and must return it unchanged with the Bearer prefix, so it was encoded exactly
        // once.
        LoginMgr.getInstance().updateToken("a b+c/d=")
        val url = Uri.parse(HttpUtils.createUrlFromParams(UrlManager.webTeamDetail, HttpParamUtil.getDefaultParam().urlParamsMap))
        assertEquals("Bearer a b+c/d=", url.getQueryParameter("token"))
        assertEquals("0", url.getQueryParameter("app_tag"))
    }

    /**
     * Adapts a lambda to LoginCallbacks, reporting only successful logins by user name.
     */
    private fun loginListener(onLogin: (String) -> Unit) = object : LoginCallbacks {
        override fun onLoginSuccess(loginResponse: LoginResponse) = onLogin(loginResponse.user.username)
        override fun onLoginFailure(e: LoginException) {}
        override fun onLoginCancel() {}
    }

    /** Submits an order as the purchase screen does; the stand-in refuses unverified users with 10001. */
    private fun submitOrder() {
        // failed becomes true only in onError, after super.onError has run.
        var failed = false
        OkGo.post<String>(UrlManager.terminalSubmitBuyOrder).upJson("{}")
            .execute(object : BaseJsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {}
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    failed = true
                }
            })
        waitUntil("the refusal") { failed }
        // Idling lets UI work posted by the error handling run before the caller checks toasts and
        // dialogs.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** All toasts' texts: AppTest.toast() reads only shown views, and ToastUtils' view is never attached here. */
    private fun toasts() = shadowOf(app).shownToasts.map { it.view!!.findViewById<TextView>(android.R.id.message).text.toString() }

    /**
     * Reads the empty view's first child as the text of its current state, whether loading, empty
     * or error.
     */
    private fun emptyText(adapter: BaseQuickAdapter<*, *>) =
        ((adapter.emptyView as ViewGroup).getChildAt(0) as TextView).text.toString()
}
