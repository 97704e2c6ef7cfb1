/*
 * Drives the 我的 area of MainActivity and the screens it opens: profile, company info, real-name
 * check, messages, addresses, invitations and the invite QR code. Helpers log in and open
 * MainActivity with the "tip" flag preset, switch to the 我的 tab, and launch whatever intent the
 * app started last after checking its class. Because row() and noRow() poll visible RecyclerViews
 * for a row containing some text, tests can wait on server replies without knowing when they
 * arrive. Several tests keep an ActivityController and call pause().resume() on it, so that a
 * screen can react to changes made on the screen it opened.
 */
package com.lanvinix.sys

import android.Manifest
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bitvale.switcher.SwitcherX
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lanvinix.sys.common.BaseWebActivity
import com.lanvinix.sys.function.main.MainActivity
import com.lanvinix.sys.function.main.my.InviteActivity
import com.lanvinix.sys.function.main.my.InviteQRActivity
import com.lanvinix.sys.function.main.my.MyAddressActivity
import com.lanvinix.sys.function.main.my.MyAddressDetailActivity
import com.lanvinix.sys.function.main.my.MyCompanyInfoActivity
import com.lanvinix.sys.function.main.my.MyMessageActivity
import com.lanvinix.sys.function.main.my.MyProfileActivity
import com.lanvinix.sys.function.main.my.MyVerifyActivity
import com.lanvinix.sys.function.main.my.VerifyCompleteActivity
import com.lanvinix.sys.function.terminal.TerminalProductDetailActivity
import com.lanvinix.sys.function.terminal.TerminalProductActivity
import com.lanvinix.sys.manager.login.LoginMgr
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * Each test logs in itself, because AppTest drops the session after every test.
 */
class MyAreaTest : AppTest() {

    /** Logs in and opens MainActivity on its first tab (首页). */
    private fun home(phone: String = MASTER, password: String = "123456"): MainActivity {
        login(phone, password)
        // The "tip" flag is set before launch, since stopBackend clears it after each test.
        SPUtils.getInstance().put("tip", true)
        return launch<MainActivity>()
    }

    /** Logs in, opens MainActivity and taps the 我的 tab. */
    private fun myTab(phone: String = MASTER, password: String = "123456"): MainActivity {
        val main = home(phone, password)
        // Tab titles are CommonPagerTitleViews; the 我的 tab is chosen by the text inside it rather
        // than by its position.
        views(main.findViewById(R.id.magicIndicator)).first { it is CommonPagerTitleView && "我的" in texts(it) }.performClick()
        // llAddress belongs to the 我的 page, so its being shown means the tab switch has finished.
        waitUntil("the 我的 tab") { main.findViewById<View>(R.id.llAddress)?.isShown == true }
        return main
    }

    /** Launches the activity the app started last, checking it is a [T]. */
    private inline fun <reified T : Activity> opened(): ActivityController<T> {
        // Consumes the intent and fails the test if the app started a different activity.
        val intent = nextStarted()!!
        assertEquals(T::class.java.name, intent.component!!.className)
        // setup() drives the activity through create, start and resume. The controller is returned
        // so a test can later pause and resume the screen.
        return Robolectric.buildActivity(T::class.java, intent).setup()
    }

    /** The list row showing [text]. */
    private fun Activity.row(list: Int, text: String): View {
        var row: View? = null
        waitUntil("a row with $text") {
            // Only shown lists with the given id are searched, since several pages of MainActivity
            // can hold lists with the same id.
            val rv = views(window.decorView).filterIsInstance<RecyclerView>().filter { it.id == list && it.isShown }
            // The first laid-out row with any text containing the given substring. Rows scrolled
            // out of view are not children and so never match.
            row = rv.flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }.firstOrNull { texts(it).any { t -> text in t } }
            row != null
        }
        return row!!
    }

    /**
     * The inverse of row(): it waits until no shown row contains the text.
     */
    private fun Activity.noRow(list: Int, text: String) = waitUntil("no row with $text") {
        views(window.decorView).filterIsInstance<RecyclerView>().filter { it.id == list && it.isShown }
            .none { r -> (0 until r.childCount).any { texts(r.getChildAt(it)).any { t -> text in t } } }
    }

    @Test
    fun profile_shows_resource_info_and_company_entry() {
        myTab().tap(R.id.clUser)
        val profile = opened<MyProfileActivity>().get()
        waitUntil { profile.text(R.id.tvCname) == "陈志远" }
        assertEquals("13800000001", profile.text(R.id.tvPhone))
        assertEquals("HK0001", profile.text(R.id.tvJobNum))
        assertEquals("330102198503127715", profile.text(R.id.tvIdentityNo))
        assertEquals("杭州远景信息科技有限公司", profile.text(R.id.tvCompanyName))
        // Company info editing is hidden for the master account but offered to the partner below.
        assertFalse(profile.findViewById<View>(R.id.llCompanyInfo).isShown)

        myTab(PARTNER).tap(R.id.clUser)
        val partner = opened<MyProfileActivity>().get()
        waitUntil { partner.text(R.id.tvCname) == "李明" }
        assertEquals("陈志远", partner.text(R.id.tvMyParentName))
        assertFalse(partner.findViewById<View>(R.id.llCompany).isShown)
        partner.tap(R.id.llCompanyInfo)
        val company = nextStarted()!!
        assertEquals(MyCompanyInfoActivity::class.java.name, company.component!!.className)
        // The company screen is opened for the partner's group, passed as the "groupId" extra.
        assertEquals("G2", company.getStringExtra("groupId"))
    }

    @Test
    fun company_info_edit() {
        myTab(PARTNER).tap(R.id.clUser)
        val profile = opened<MyProfileActivity>()
        waitUntil { profile.get().text(R.id.tvCname) == "李明" }
        profile.get().tap(R.id.llCompanyInfo)
        val company = opened<MyCompanyInfoActivity>().get()
        // The form loads from the server; the wait ensures it is empty and still open before
        // typing.
        waitUntil("the empty form") { company.text(R.id.etCompanyName).isEmpty() && !company.isFinishing }
        company.type(R.id.etCompanyName, "杭州明远科技有限公司")
        company.type(R.id.etLegalPerson, "李明")
        company.type(R.id.etAddress, "杭州市拱墅区莫干山路100号")
        company.tap(R.id.tvCommit)
        waitUntil { company.isFinishing }
        assertEquals("提交成功", toast())

        // Pausing and resuming the profile makes it show the company saved by the closed form.
        profile.pause().resume()
        waitUntil { profile.get().text(R.id.tvCompanyName) == "杭州明远科技有限公司" }
        assertEquals("李明", profile.get().text(R.id.tvLegalPerson))
        // Once a company is saved, the entry to edit it is hidden.
        assertFalse(profile.get().findViewById<View>(R.id.llCompanyInfo).isShown)
        MyCompanyInfoActivity.startIntent(profile.get())
        val again = opened<MyCompanyInfoActivity>().get()
        waitUntil("the saved form") { again.text(R.id.etAddress) == "杭州市拱墅区莫干山路100号" }
    }

    @Test
    fun real_name_verification() {
        val main = myTab(UNVERIFIED)
        main.tap(R.id.llVerify)
        // The tap starts the next screen only after a reply, so the test polls with
        // peekNextStartedActivity, which leaves the intent queued for opened().
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val verify = opened<MyVerifyActivity>().get()
        verify.type(R.id.etRealName, "王芳")
        verify.type(R.id.etIdentityNo, "33010619950520162X")
        verify.type(R.id.etContactPhone, UNVERIFIED)
        verify.tap(R.id.tvGetCode)
        waitUntil("the SMS code and countdown") {
            // The stub server records the code it sent; the disabled button shows the countdown
            // has started.
            server.smsCode(UNVERIFIED) != null && !verify.findViewById<View>(R.id.tvGetCode).isEnabled
        }
        // A code that differs from the one sent is refused with a toast.
        verify.type(R.id.etCodeKey, "000000")
        verify.tap(R.id.tvCommit)
        waitUntil { toast() == "验证码错误或已失效" }
        verify.type(R.id.etCodeKey, server.smsCode(UNVERIFIED))
        verify.tap(R.id.tvCommit)
        waitUntil { verify.isFinishing }
        assertEquals("实名认证成功", toast())

        settled()  // the refreshed token rebuilds the tabs on 首页
        views(main.findViewById(R.id.magicIndicator)).first { it is CommonPagerTitleView && "我的" in texts(it) }.performClick()
        waitUntil("the 我的 tab") { main.findViewById<View>(R.id.llVerify)?.isShown == true }
        main.tap(R.id.llVerify)
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val done = opened<VerifyCompleteActivity>().get()
        assertEquals("王芳", done.text(R.id.tvName))
        // The ID number is masked, keeping its first four and last four characters.
        assertEquals("3301****162X", done.text(R.id.tvIdCard))
    }

    @Test
    fun messages_agree_refuse_acknowledge() {
        myTab().tap(R.id.llMessage)
        val messages = opened<MyMessageActivity>().get()
        messages.row(R.id.rvContent, "拜师申请").findViewById<View>(R.id.tvPositive).performClick()
        waitUntil { "已同意" in texts(messages.row(R.id.rvContent, "拜师申请")) }
        // After agreeing, the row's action buttons are hidden.
        assertFalse(messages.row(R.id.rvContent, "拜师申请").findViewById<View>(R.id.llFunc).isShown)
        val buy = messages.row(R.id.rvContent, "采购订单")
        // Purchase-order messages offer no refusal, only acknowledgement.
        assertFalse(buy.findViewById<View>(R.id.tvNegative).isShown)
        buy.findViewById<View>(R.id.tvPositive).performClick()
        waitUntil { "已知晓" in texts(messages.row(R.id.rvContent, "采购订单")) }

        // This is the user who received a 收徒 request in the stub server's data; that user refuses
        // it.
        myTab("13800000004").tap(R.id.llMessage)
        val other = opened<MyMessageActivity>().get()
        other.row(R.id.rvContent, "收徒申请").findViewById<View>(R.id.tvNegative).performClick()
        waitUntil { "已拒绝" in texts(other.row(R.id.rvContent, "收徒申请")) }
    }

    @Test
    fun notification_opens_its_page() {
        myTab().tap(R.id.llMessage)
        val messages = opened<MyMessageActivity>().get()
        // Tapping the 通知 title switches the message list to notifications.
        messages.row(R.id.rvTitle, "通知").performClick()
        messages.row(R.id.rvContent, "系统维护通知")
        messages.row(R.id.rvContent, "分润结算规则调整").performClick()
        val url = opened<BaseWebActivity>().get().intent.getStringExtra("url_key")!!
        assertTrue(url.startsWith("https://appweb.merchant-platform.example/app-h5/page/share-detail/index.html?id=7&"))
        val query = Uri.parse(url)
        // The page gets the login token without its "Bearer " prefix.
        assertTrue(query.getQueryParameter("token")!!.endsWith(LoginMgr.getInstance().token.removePrefix("Bearer ")))
        assertEquals("0", query.getQueryParameter("app_tag"))
    }

    @Test
    fun address_book_add_edit_delete_default() {
        myTab().tap(R.id.llAddress)
        val book = opened<MyAddressActivity>()
        book.get().row(R.id.recyclerView, "东部软件园")
        settled()
        // The book starts with two addresses; settled() makes sure the count is final.
        assertEquals(2, book.get().findViewById<RecyclerView>(R.id.recyclerView).childCount)
        book.get().tap(R.id.titleBar_rightTv)
        val add = opened<MyAddressDetailActivity>().get()
        add.type(R.id.etDeliveryName, "张三")
        add.type(R.id.etDeliveryPhone, "13900000000")
        add.tap(R.id.titleBar_rightTv)
        // The missing address is refused locally, so the toast is there without waiting.
        assertEquals("收货地址不能为空!", toast())
        add.type(R.id.etAddress, "杭州市上城区解放路1号")
        // Tapping the switch marks the new address as the default.
        add.tap(R.id.switcherX)
        add.tap(R.id.titleBar_rightTv)
        waitUntil { add.isFinishing }

        book.pause().resume()
        val rv = book.get().findViewById<RecyclerView>(R.id.recyclerView)
        // The new default address is listed first, above the two older ones.
        waitUntil("the new default first") { rv.childCount == 3 && "解放路1号" in texts(rv.getChildAt(0)).joinToString() }
        book.get().row(R.id.recyclerView, "解放路1号").findViewById<View>(R.id.llEdit).performClick()
        val edit = opened<MyAddressDetailActivity>().get()
        assertEquals("张三", edit.text(R.id.etDeliveryName))
        // The edit form opens filled from the chosen row, its default switch included.
        assertTrue(edit.findViewById<SwitcherX>(R.id.switcherX).isChecked)
        edit.type(R.id.etAddress, "杭州市上城区解放路8号")
        edit.tap(R.id.titleBar_rightTv)
        waitUntil { edit.isFinishing }
        // Resuming the book reloads it, which picks up the edit.
        book.pause().resume()
        book.get().row(R.id.recyclerView, "解放路8号")

        book.get().row(R.id.recyclerView, "网商路").findViewById<View>(R.id.llEdit).performClick()
        val delete = opened<MyAddressDetailActivity>().get()
        // Deleting from the edit form closes it; the reloaded book no longer lists the address.
        delete.tap(R.id.llDelete)
        waitUntil { delete.isFinishing }
        book.pause().resume()
        book.get().noRow(R.id.recyclerView, "网商路")

        // more than a page: load-more adds the next page under the first
        (1..10).forEach { db("addresses").add(JsonParser.parseString("""{"deliveryAddressId": ${100 + it}, "userId": "1",
            "address": "测试路${it}号", "deliveryName": "张三", "deliveryPhone": "13900000000", "isDefaultDeliveryAddress": false}""")) }
        book.pause().resume()
        val all = book.get().findViewById<RecyclerView>(R.id.recyclerView)
        val pull = book.get().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        waitUntil("the first page") { all.adapter!!.itemCount == 10 && !pull.isRefreshing }
        pullUp(pull, all)
        // 2 left after adding one and deleting one, plus 10 seeded, gives 12: the first page of
        // 10, then 2 more.
        waitUntil("the next page") { all.adapter!!.itemCount == 12 }
    }

    @Test
    fun pick_an_address_for_an_order() {
        TerminalProductActivity.startIntent(home(), "LA_KA_LA")
        val products = opened<TerminalProductActivity>().get()
        products.row(R.id.rvContent, "电签POS")
        // Select-all sets every product, so buying is not refused.
        products.tap(R.id.tvAllSelect)
        products.tap(R.id.tvBuy)
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val order = opened<TerminalProductDetailActivity>().get()
        assertEquals("杭州市西湖区文三路90号东部软件园", order.text(R.id.tvAddress))
        order.tap(R.id.llAddress)
        val pick = opened<MyAddressActivity>().get()
        // Opened from an order, a tap on an address picks it and closes the book instead of
        // editing it.
        pick.row(R.id.recyclerView, "网商路").findViewById<View>(R.id.llContent).performClick()
        assertTrue(pick.isFinishing)
        assertEquals("杭州市滨江区网商路599号", order.text(R.id.tvAddress))
        // The order takes both the address and the delivery contact from the picked entry.
        assertEquals("前台", order.text(R.id.tvDeliveryName))
    }

    private fun invite(main: MainActivity, entry: String, phone: String) {
        main.row(R.id.rvMenu, entry).performClick()
        val invite = opened<InviteActivity>().get()
        // The invite screen shows the menu entry's title, so one screen serves both kinds of
        // invitation.
        assertTrue(invite.shows(entry))
        invite.type(R.id.etPhone, phone)
        invite.tap(R.id.tvGetVerificationCode)
        // Registration needs the code the stub server sent to that phone, so the test waits until
        // it exists.
        waitUntil("the SMS code") { server.smsCode(phone) != null }
        invite.type(R.id.etVerificationCode, server.smsCode(phone))
        invite.type(R.id.etPassword, "654321")
        invite.tap(R.id.tvRegister)
        waitUntil { invite.isFinishing }
        assertEquals("注册成功", toast())
    }

    @Test
    fun invite_a_salesman_and_a_partner() {
        val main = home()
        invite(main, "邀请业务员", "13900000011")
        invite(main, "邀请合伙人", "13900000012")
        login("13900000011", "654321")
        // The invited salesman can log in with the password set at registration.
        assertEquals("13900000011", LoginMgr.getInstance().userName)
        myTab("13900000012", "654321").tap(R.id.clUser)
        val profile = opened<MyProfileActivity>().get()
        // The expected default name ends with the last four digits of the invited phone.
        waitUntil { profile.text(R.id.tvCname) == "用户0012" }
        // The inviter becomes the new partner's parent.
        assertEquals("陈志远", profile.text(R.id.tvMyParentName))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun invite_qr_code_shown_and_saved() {
        home().row(R.id.rvMenu, "合伙人二维码").performClick()
        val qr = opened<InviteQRActivity>().get()
        val image = qr.findViewById<ImageView>(R.id.ivQR)
        waitUntil("the QR image") { image.drawable is BitmapDrawable }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val (w, h, pad) = Triple(bitmap.width, bitmap.height, 20)
        // Every pixel starts as -1, which is opaque white in ARGB, so the code gets a 20 px white
        // border the decoder can find it by.
        val pixels = IntArray((w + 2 * pad) * (h + 2 * pad)) { -1 }
        // The bitmap is copied in at row 20 and column 20 of the wider buffer. For a 200 px image
        // the stride is 240 and the offset 20 × 240 + 20 = 4820.
        bitmap.getPixels(pixels, pad * (w + 2 * pad) + pad, w + 2 * pad, 0, 0, w, h)
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w + 2 * pad, h + 2 * pad, pixels))),
            mapOf(DecodeHintType.TRY_HARDER to true)).text
        assertTrue(text, text.endsWith("inviter=13800000001&inviteType=COMPANY"))

        // Saving the image needs storage permission, which is granted before tapping save.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        qr.tap(R.id.tvSaveImage)
        waitUntil { qr.isFinishing }
        assertEquals("保存成功", toast())
        // Exactly one file is written to the app's pictures folder.
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.size)
    }
}
