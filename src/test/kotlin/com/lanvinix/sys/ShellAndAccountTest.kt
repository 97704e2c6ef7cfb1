/*
 * Drives the app's main screen, home menu, login, registration and logout under Robolectric,
 * checking which screen each action starts and what the views show. The helpers find the main
 * screen's tab views under the magic indicator and the page the pager is showing. `started` waits
 * for the next start request, and `open` builds the activity it names, so a flow can continue from
 * one screen into the next. Each test sets up a session with `login(...)` or starts from the login
 * screen. It then taps and types, waits for a toast, for a screen to finish or for a start
 * request, and then asserts. `mainScreen` stores the same "tip" flag that accepting the first-run
 * terms sets in StartTest before it launches.
 */
package com.lanvinix.sys

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.blankj.utilcode.util.SPUtils
import com.lanvinix.sys.function.login.LoginActivity
import com.lanvinix.sys.function.login.RegisterActivity
import com.lanvinix.sys.function.main.MainActivity
import com.lanvinix.sys.function.main.home.MasterFragment
import com.lanvinix.sys.function.main.home.MyFragment
import com.lanvinix.sys.function.main.my.MyVerifyActivity
import com.lanvinix.sys.function.terminal.TerminalProductActivity
import com.lanvinix.sys.function.terminal.TerminalProductDetailActivity
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.manager.login.UserSessionManager
import com.lanvinix.sys.utils.backhandle.FragmentBackHandler
import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class ShellAndAccountTest : AppTest() {

    /** A page that takes every back press, as a web page with history does. */
    class BackTaker : Fragment(), FragmentBackHandler {
        /**
         * Counts the back presses this page receives, so the test can check it got exactly one.
         */
        var presses = 0
        override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?) = View(requireContext())
        /**
         * Counts the press and returns true, reporting it as handled.
         */
        override fun onBackPressed(): Boolean = true.also { presses++ }
    }

    private fun mainScreen(): MainActivity {
        SPUtils.getInstance().put("tip", true)
        return launch()
    }

    private fun MainActivity.tabs(): List<View> {
        // Walks two fixed levels down from the magicIndicator view (its first child, then that
        // child's first child), whose children are the tab views; the casts throw if that nesting
        // changes.
        val navigator = findViewById<ViewGroup>(R.id.magicIndicator).getChildAt(0) as ViewGroup
        val row = navigator.getChildAt(0) as ViewGroup
        return (0 until row.childCount).map { row.getChildAt(it) }
    }

    private fun MainActivity.openTab(title: String) {
        // `first` throws NoSuchElementException when no tab's texts contain the title; after the
        // click it waits until the shown page has a view.
        tabs().first { texts(it).contains(title) }.performClick()
        waitUntil("tab $title") { shownPage()?.view != null }
    }

    /** The page the pager shows (its fragments are tagged "f" + item id). */
    private fun MainActivity.shownPage(): Fragment? = supportFragmentManager.findFragmentByTag(
        "f" + fragmentAdapter.getItemId(findViewById<ViewPager2>(R.id.viewPager2).currentItem))

    private fun started(): Intent {
        var next: Intent? = null
        // `next` is assigned inside the condition, so the intent that made the wait succeed is the
        // one returned.
        waitUntil("a screen to open") { nextStarted().also { next = it } != null }
        return next!!
    }

    /** Opens the screen a start request names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): BaseActivity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className) as Class<BaseActivity>, intent).setup().get()

    /**
     * Reads the text of the TitleBar with id titleBar; used to check screens opened from the home
     * grid.
     */
    private fun BaseActivity.title() = findViewById<TitleBar>(R.id.titleBar).titleText

    private fun LoginActivity.logIn(phone: String, password: String) {
        // Switches to the password form before filling it; logIn only taps login and does not wait
        // for the answer.
        tap(R.id.llPasswordLogin)
        type(R.id.et_user, phone)
        type(R.id.et_password, password)
        tap(R.id.btn_login)
    }

    @Test
    fun main_screen_tabs_by_role_rebuilt_on_login_and_back_offered_to_pages() {
        login(PARTNER)
        val main = mainScreen()
        // A PARTNER session gives three tabs, each read as the joined texts of its view.
        assertEquals(listOf("首页", "分享", "我的"), main.tabs().map { texts(it).joinToString() })
        // a main screen closed before a login is not rebuilt by it
        val closed = Robolectric.buildActivity(MainActivity::class.java).setup().destroy().get()
        // Logging in as MASTER on the same process rebuilds the open main screen.
        login(MASTER)
        // The destroyed screen still holds the three pages it had for PARTNER.
        assertEquals(3, closed.fragmentAdapter.itemCount)
        // The live screen gains 师徒 in second place, giving four tabs.
        assertEquals(listOf("首页", "师徒", "分享", "我的"), main.tabs().map { texts(it).joinToString() })
        main.openTab("师徒")
        waitUntil { main.shownPage() is MasterFragment }
        main.openTab("我的")
        waitUntil { main.shownPage() is MyFragment }

        val page = BackTaker()
        // The page implements FragmentBackHandler, so the back press below is offered to it before
        // the activity.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        main.onBackPressed()
        assertEquals(1, page.presses)
        // The page returned true, so the press stopped there and the screen stays open.
        assertFalse(main.isFinishing)
        main.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // With no page taking the press, back finishes the main screen.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun home_grid_opens_each_screen() {
        login()
        val main = mainScreen()
        val grid = main.findViewById<RecyclerView>(R.id.rvMenu)
        // Clicks each menu cell in adapter order and records the started screen's short class name
        // plus its "mode" extra (0 when absent), e.g. cell 7 gives "InviteActivity 1";
        // `findViewByPosition(i)!!` needs all eleven cells laid out at once.
        val opened = (0 until grid.adapter!!.itemCount).map { i ->
            grid.layoutManager!!.findViewByPosition(i)!!.performClick()
            started().let { it.component!!.shortClassName.substringAfterLast('.') + " " + it.getIntExtra("mode", 0) }
        }
        assertEquals(listOf("TerminalActivity 0", "TenantActivity 0", "TenantAddActivity 0", "TeamActivity 0",
            "TradeListActivity 0", "ProfitListActivity 0", "TerminalSearchActivity 0", "InviteActivity 1",
            "InviteActivity 2", "InviteQRActivity 1", "InviteQRActivity 2"), opened)

        // Indexed by grid position, so the Invite cells 7 and 8 and the QR cells 9 and 10 share
        // titles by mode: mode 1 gives 邀请业务员, mode 2 gives 邀请合伙人.
        val titles = listOf("终端", "商户", "商户添加", "团队", "交易查询", "分润设置", "终端查询", "邀请业务员",
            "邀请合伙人", "邀请业务员", "邀请合伙人")
        // Opens the screens of these cells and compares each TitleBar title with titles at the
        // same index.
        for (i in listOf(0, 2, 4, 6, 7, 8)) {
            grid.layoutManager!!.findViewByPosition(i)!!.performClick()
            assertEquals(titles[i], open(started()).title())
        }
        for (i in listOf(9, 10)) {
            grid.layoutManager!!.findViewByPosition(i)!!.performClick()
            val qr = open(started())
            // The QR screen shows its title in tvTitle with the prefix 汇客行-, e.g. cell 9 gives
            // 汇客行-邀请业务员.
            assertEquals("汇客行-${titles[i]}", qr.text(R.id.tvTitle))
            // The test passes only once ivQR holds a drawable, hence the wait.
            waitUntil("the QR code") { qr.findViewById<ImageView>(R.id.ivQR).drawable != null }
        }
    }

    @Test
    fun business_codes_10000_logs_out_and_10001_asks_for_real_name() {
        login()
        // Sets the session token to "unknown", so that the requests of the screen opened next get
        // the code 10000 the test name refers to.
        LoginMgr.getInstance().updateToken("unknown")
        // Cell 9 is InviteQRActivity with mode 1, as the previous test shows.
        mainScreen().findViewById<RecyclerView>(R.id.rvMenu).layoutManager!!.findViewByPosition(9)!!.performClick()
        // The opened QR screen sends its requests, and the 10000 answer starts the login screen.
        open(started())
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        // the screen's other requests answer 10000 too: singleTop keeps one login screen on top
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
            app.packageManager.getActivityInfo(ComponentName(app, LoginActivity::class.java), 0).launchMode)
        // The 10000 answer also ends the session and shows the toast below.
        assertFalse(LoginMgr.getInstance().isLogin)
        assertEquals("登录已失效,请重新登录", toast())

        // The UNVERIFIED account is used for the 10001 case, reached by buying terminals.
        login(UNVERIFIED)
        val products = launch<TerminalProductActivity>(
            Intent(app, TerminalProductActivity::class.java).putExtra("brandCode", "LA_KA_LA"))
        val rows = products.findViewById<RecyclerView>(R.id.rvContent)
        // The product list loads asynchronously; two rows are expected for brand LA_KA_LA.
        waitUntil("the products") { rows.adapter!!.itemCount == 2 }
        products.findViewById<View>(R.id.tvAllSelect).performClick()
        // tvAllSelect selects the rows first, and buying then starts the order detail screen.
        products.tap(R.id.tvBuy)
        val order = launch<TerminalProductDetailActivity>(started())
        order.type(R.id.etMoney, "198")
        order.tap(R.id.tvBuy)
        // The 10001 answer shows a MaterialDialog rather than a toast.
        waitUntil("the real-name prompt") { ShadowDialog.getLatestDialog() is MaterialDialog }
        val prompt = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(texts(prompt.window!!.decorView).contains("您还未实名认证,请先实名认证"))
        // The positive button starts MyVerifyActivity, and the order screen stays open underneath.
        prompt.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(MyVerifyActivity::class.java.name, started().component!!.className)
        assertFalse(order.isFinishing)
    }

    @Test
    fun login_with_password_remembers_phone_and_password() {
        val screen = launch<LoginActivity>()
        // Wrong password for PARTNER: the server refuses with 密码错误, no session is set and the
        // screen stays.
        screen.logIn(PARTNER, "654321")
        waitUntil("the refusal") { toast() == "密码错误" }
        assertFalse(LoginMgr.getInstance().isLogin)
        assertFalse(screen.isFinishing)

        // The fields keep their values, so only the password is retyped before retrying.
        screen.type(R.id.et_password, "123456")
        screen.tap(R.id.btn_login)
        waitUntil("the login") { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        assertEquals(PARTNER, LoginMgr.getInstance().userName)
        // The phone is saved under key "user" in the "login" SPUtils file.
        assertEquals(PARTNER, SPUtils.getInstance("login").getString("user"))
        val again = launch<LoginActivity>()
        // A relaunched login screen is prefilled with both the phone and the password.
        assertEquals(PARTNER, again.text(R.id.et_user))
        assertEquals("123456", again.text(R.id.et_password))
    }

    @Test
    fun login_with_sms_code_and_countdown() {
        val screen = launch<LoginActivity>()
        // Switches to the SMS form, which shows etCaptcha and hides the password field.
        screen.tap(R.id.llCaptchaLogin)
        assertTrue(screen.findViewById<View>(R.id.etCaptcha).isShown)
        assertFalse(screen.findViewById<View>(R.id.et_password).isShown)
        screen.type(R.id.et_user, UNVERIFIED)
        screen.tap(R.id.tvGetCaptcha)
        waitUntil("the code") { toast() == "验证码发送成功" }
        val button = screen.findViewById<TextView>(R.id.tvGetCaptcha)
        // After a code is sent, the button counts down from 59 and stays disabled meanwhile.
        waitUntil("the countdown") { button.text == "59秒后重发" }
        assertFalse(button.isEnabled)

        // The code 000000 is refused with 验证码错误或已失效 and no session is set.
        screen.type(R.id.etCaptcha, "000000")
        screen.tap(R.id.btn_login)
        waitUntil("the refusal") { toast() == "验证码错误或已失效" }
        assertFalse(LoginMgr.getInstance().isLogin)
        // The valid code is read from the server, keyed by phone.
        screen.type(R.id.etCaptcha, server.smsCode(UNVERIFIED))
        screen.tap(R.id.btn_login)
        waitUntil("the login") { screen.isFinishing }
        assertEquals(UNVERIFIED, LoginMgr.getInstance().userName)
        assertEquals(MainActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun register_then_log_in_as_the_new_user() {
        val phone = "13912345678"
        // The regist view on the login screen starts RegisterActivity.
        launch<LoginActivity>().tap(R.id.regist)
        val form = open(started()) as RegisterActivity
        form.type(R.id.etPhone, phone)
        form.tap(R.id.tvGetVerificationCode)
        // Tapping tvGetVerificationCode makes the server hold a code for this phone.
        waitUntil("the code") { server.smsCode(phone) != null }
        form.type(R.id.etVerificationCode, server.smsCode(phone))
        // A three-character password is refused with 密码至少6位 before registering.
        form.type(R.id.etPassword, "abc")
        form.tap(R.id.tvRegister)
        waitUntil("the refusal") { toast() == "密码至少6位" }
        form.type(R.id.etPassword, "abc123")
        form.tap(R.id.tvRegister)
        // With a six-character password, registration succeeds: the form finishes and toasts 注册成功.
        waitUntil("the registration") { form.isFinishing }
        assertEquals("注册成功", toast())

        val screen = launch<LoginActivity>()
        // The new phone and password log in through the normal password form.
        screen.logIn(phone, "abc123")
        waitUntil("the login") { screen.isFinishing }
        assertEquals(phone, LoginMgr.getInstance().userName)
    }

    @Test
    fun logout_clears_the_session_and_opens_the_login_screen() {
        val sms = launch<LoginActivity>()
        sms.tap(R.id.llCaptchaLogin)
        sms.type(R.id.et_user, MASTER)
        sms.tap(R.id.tvGetCaptcha)
        waitUntil("the code") { server.smsCode(MASTER) != null }
        sms.type(R.id.etCaptcha, server.smsCode(MASTER))
        sms.tap(R.id.btn_login)
        // The SMS login as MASTER ends by starting the main screen.
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        // The main screen is launched separately; the intent above is only checked.
        val main = mainScreen()
        main.openTab("我的")
        // llExit on the 我的 page logs out at once, with no confirmation step before the checks.
        main.shownPage()!!.requireView().findViewById<View>(R.id.llExit).performClick()
        assertFalse(LoginMgr.getInstance().isLogin)
        // Logout clears both LoginMgr and UserSessionManager, leaving empty-string tokens and no
        // current user.
        assertEquals("", LoginMgr.getInstance().token)
        assertNull(UserSessionManager.getCurrentUser())
        assertEquals("", UserSessionManager.getCurrentToken())

        // the login screen opens on its password form, and that form logs in
        val again = open(started()) as LoginActivity
        // et_password shown means the password form is active without tapping llPasswordLogin.
        assertTrue(again.findViewById<View>(R.id.et_password).isShown)
        again.type(R.id.et_user, PARTNER)
        again.type(R.id.et_password, "123456")
        again.tap(R.id.btn_login)
        waitUntil("the login") { again.isFinishing }
        assertEquals(PARTNER, LoginMgr.getInstance().userName)
    }

    @Test
    fun my_tab_header_shows_income_name_and_group() {
        login(PARTNER)
        val main = mainScreen()
        main.openTab("我的")
        val header = main.shownPage()!!.requireView()
        // The header fills in asynchronously, so the test waits for the name before checking the
        // rest.
        waitUntil("the header") { header.findViewById<TextView>(R.id.tvName).text == "李明" }
        assertEquals("杭州拓展团队", header.findViewById<TextView>(R.id.tvTag).text.toString())
        // The income text has two spaces between the label and the amount, e.g. 总收益  10.28 for
        // PARTNER.
        assertEquals("总收益  10.28", header.findViewById<TextView>(R.id.tvIncome).text.toString())

        login(MASTER)
        // After the MASTER login the tab is reopened so that the rebuilt page is read.
        main.openTab("我的")
        val master = main.shownPage()!!.requireView()
        waitUntil("the header") { master.findViewById<TextView>(R.id.tvName).text == "陈志远" }
        assertEquals("华东运营中心", master.findViewById<TextView>(R.id.tvTag).text.toString())
        assertEquals("总收益  23.71", master.findViewById<TextView>(R.id.tvIncome).text.toString())

        // the screen closed before the header's answer comes (the stand-in holds it back till then)
        synchronized(server) {
            // The screen opens 我的 and goes through pause, stop and destroy while this thread holds
            // the server's lock.
            Robolectric.buildActivity(MainActivity::class.java).setup().apply { get().openTab("我的") }.pause().stop().destroy()
        }
        // Runs only after the lock is released, when the held-back answer can reach the destroyed
        // screen.
        settled()
    }
}
