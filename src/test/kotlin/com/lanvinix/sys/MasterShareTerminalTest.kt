/*
 * Drives the master-and-apprentice tab, the share tab and the terminal screens end to end against
 * the stub server, which is seeded or emptied through db(). Each test logs in, launches a screen,
 * waits for server replies by polling what the screen shows, and then acts through taps on visible
 * text. Intents the app starts are read with nextStarted(), which consumes them, and are then
 * launched by hand, so each step depends on the screen opened before it. Several tests finish by
 * checking the stub server's stored records or counts that earlier steps changed.
 */
package com.lanvinix.sys

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonParser
import com.lanvinix.sys.function.main.MainActivity
import com.lanvinix.sys.function.main.home.MasterFragment
import com.lanvinix.sys.function.main.home.ShareFragment
import com.lanvinix.sys.function.main.master.MasterSearchActivity
import com.lanvinix.sys.function.main.my.MyAddressActivity
import com.lanvinix.sys.function.main.my.MyMessageActivity
import com.lanvinix.sys.function.terminal.*
import com.lanvinix.sys.manager.UrlManager
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A 1600 dp tall screen lets each RecyclerView lay out more rows at once; texts() and click() see
 * only rows that exist as child views.
 */
@Config(qualifiers = "h1600dp")
class MasterShareTerminalTest : AppTest() {

    /**
     * Runs every task queued on the paused main looper, so posted UI updates land before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first search in pre-order: it returns the first view under root, root included, that
     * passes the test, or null.
     */
    private fun find(root: View, test: (View) -> Boolean): View? = if (test(root)) root
    else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /** Taps the shown text as a user would: the nearest view around it that takes clicks. */
    private fun View.click(text: String) {
        // Matches the whole text exactly, and only on views that are shown, so a hidden copy of
        // the same label is never tapped.
        var v = find(this) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" shown")
        // Labels often sit inside a row or tab that owns the click listener, so this climbs the
        // parents until one of them reacts.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        idle()
    }

    /**
     * Matches substrings, so a label such as "可回调:2" is found by any part of it.
     */
    private fun View.shows(text: String) = texts(this).any { it.contains(text) }

    /**
     * The product name "电签POS" appears only after the brand list and its first brand's products
     * have arrived, so callers can tap a function entry afterwards.
     */
    private fun dashboard() = launch<TerminalActivity>().also { t -> waitUntil("the brands") { t.shows("电签POS") } }

    /**
     * Consumes the started intent and returns it. The !! fails the test when the tapped entry
     * starts nothing.
     */
    private fun TerminalActivity.open(func: String): Intent {
        window.decorView.click(func)
        return nextStarted()!!
    }

    /**
     * Tapping buy first sends the draft order; the detail screen is started only from its reply.
     * The polling captures the intent into next, because nextStarted() removes it from the queue.
     */
    private fun placeOrder(buy: TerminalProductActivity): TerminalProductDetailActivity {
        buy.tap(R.id.tvBuy)
        var next: Intent? = null
        waitUntil("the draft order") { nextStarted()?.also { next = it } != null }
        return launch(next)
    }

    /**
     * The "tip" flag is cleared by stopBackend after each test, so it is set again before
     * MainActivity reads it.
     */
    private fun mainTab(tab: String): Pair<MainActivity, View> {
        SPUtils.getInstance().put("tip", true)
        val main = launch<MainActivity>()
        main.findViewById<View>(R.id.magicIndicator).click(tab)
        // && binds tighter than ||, so this matches a MasterFragment for "师徒" or a ShareFragment
        // for "分享".
        val page = main.supportFragmentManager.fragments.first {
            it is MasterFragment && tab == "师徒" || it is ShareFragment && tab == "分享" }
        return main to page.requireView()
    }

    @Test
    fun master_tab_map_and_paged_apprentices() {
        (1..10).forEach { db("users").add(JsonParser.parseString(
            """{"userId":"A$it","name":"徒弟$it","masterId":"1","groupName":"新人团队","roles":[]}""")) }
        login()
        val (_, tab) = mainTab("师徒")
        // The count of 12 includes the ten apprentices seeded above. The map also shows
        // apprentices the stub server already holds.
        waitUntil("the map") { tab.shows("我（徒弟数量:12）") && tab.shows("杭州拓展团队") }
        assertTrue(tab.shows("李明") && tab.shows("(0,1)") && tab.shows("新人团队"))

        tab.click("列表")
        val list = tab.findViewById<RecyclerView>(R.id.rvList)
        val refresh = tab.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // The list pages by 10. Waiting until refreshing stops keeps the pull-up from landing
        // during the first load.
        waitUntil("the first page") { list.adapter!!.itemCount == 10 && !refresh.isRefreshing }
        pullUp(refresh, list)
        // 10 on the first page plus the 2 left over from the 12 apprentices.
        waitUntil("the next page") { list.adapter!!.itemCount == 12 }
        assertTrue(tab.shows("徒弟10"))

        // The click needs 王芳's row laid out, and after paging the list sits at its end.
        list.scrollToPosition(0); idle()
        tab.click("王芳")
        // The web screen reads its address from the "url_key" extra, which carries the team's
        // groupId.
        val url = nextStarted()!!.getStringExtra("url_key")!!
        assertTrue(url.startsWith(UrlManager.webTeamDetail) && url.contains("groupId=3"))
    }

    @Test
    fun find_user_by_phone_and_apply_as_master_or_apprentice() {
        login()
        val (main, tab) = mainTab("师徒")
        for ((choice, phone) in listOf("拜  师" to "13800000005", "收徒弟" to "13800000004")) {
            tab.findViewById<View>(R.id.titleBar_rightImage).performClick()
            idle()
            ShadowDialog.getLatestDialog().window!!.decorView.click(choice)
            val search = launch<MasterSearchActivity>(nextStarted())
            val field = search.findViewById<EditText>(R.id.etPhone)
            // Saving with an empty field is refused locally with a toast, before any request goes
            // out.
            search.tap(R.id.tvSave)
            assertEquals("请先输入手机号码查询!", toast())
            // Searching with an empty field does reach the server. Its "not found" answer leaves
            // the result panel hidden.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitUntil("the empty search") { toast() == "未找到该手机号的用户" }
            assertFalse(search.findViewById<View>(R.id.llContent).isShown)

            field.setText(phone)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitUntil("the user") { search.text(R.id.tvPhone) == phone }
            search.tap(R.id.tvSave)
            waitUntil("the request") { search.isFinishing }
            assertEquals(choice.replace("  ", "") + "成功", toast())
        }
        // Finishing MainActivity keeps its tabs from reacting to the logins that follow.
        main.finish()
        // Each searched user logs in with the default password and must see the request sent to
        // them, naming the sender and the sender's phone.
        for ((phone, text) in listOf("13800000005" to "陈志远(13800000001)申请拜您为师",
                "13800000004" to "陈志远(13800000001)申请收您为徒")) {
            login(phone)
            val messages = launch<MyMessageActivity>()
            waitUntil("the request message") { messages.shows(text) }
        }
    }

    /**
     * Ten older posts are seeded so that the share list spans two pages.
     */
    @Test
    fun share_tab_banner_and_paged_list() {
        (1..10).forEach { db("shareNotify").add(JsonParser.parseString(
            """{"type":"share","title":"旧文$it","imgsUrl":[],"h5Url":"http://x/$it","createTime":"2024-01-${10 + it}"}""")) }
        login()
        val (main, tab) = mainTab("分享")
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the share list") { tab.shows("优秀团队经验分享") }
        waitUntil("the banner") { tab.findViewById<com.youth.banner.Banner<*, *>>(R.id.banner).realCount == 2 }
        // The adapter holds one item besides the first page of ten shared posts.
        assertEquals(1 + 10, list.adapter!!.itemCount)

        pullUp(tab.findViewById(R.id.smartRefreshLayout), list)
        // The stub server holds 13 posts in all, so the second page brings 3.
        waitUntil("the next page") { list.adapter!!.itemCount == 1 + 13 }
        // Position 13 is the last post; texts() sees it only once it is laid out.
        list.scrollToPosition(13); idle()
        assertTrue(tab.shows("旧文1"))
        // shown again: the list reloads from its first page
        main.findViewById<View>(R.id.magicIndicator).click("我的")
        main.findViewById<View>(R.id.magicIndicator).click("分享")
        // Switching tabs and back reloads the list from page one, so the count drops to 1 + 10.
        waitUntil("the first page again") { list.adapter!!.itemCount == 1 + 10 }

        list.scrollToPosition(0); idle()
        tab.click("优秀团队经验分享")
        // The detail page's address carries the clicked post's id as its first query parameter.
        assertTrue(nextStarted()!!.getStringExtra("url_key")!!.startsWith(
            "https://appweb.merchant-platform.example/app-h5/page/share-detail/index.html?id=5&"))
    }

    @Test
    fun terminal_dashboard_brands_products_counts_functions() {
        login()
        val t = launch<TerminalActivity>()
        val v = t.window.decorView
        // Dashboard totals for all brands: the six counters are read in the order listed in the
        // assertion.
        waitUntil("the counts") { t.text(R.id.tvCountSum) == "我的终端数量（台）:12" }
        assertEquals(listOf("2", "3", "9", "9", "4", "1"), listOf(R.id.tvActivateCount, R.id.tvBindingCount,
            R.id.tvNoBindingCount, R.id.tvCanTransferCount, R.id.tvCanBackCount, R.id.tvStandardCount).map { t.text(it) })

        // Choosing a product narrows the counters to that product, here 2 terminals, all unbound.
        v.click("蓝牙MPOS")
        waitUntil("the product's counts") { t.text(R.id.tvCountSum) == "我的终端数量（台）:2" }
        assertEquals("2", t.text(R.id.tvNoBindingCount))

        // Choosing another brand swaps the product tabs and counters to that brand's data.
        v.click("汇付")
        waitUntil("the brand's counts") { t.text(R.id.tvActivateCount) == "1" }
        assertTrue(v.shows("汇付电签") && !v.shows("蓝牙MPOS"))
        assertEquals("我的终端数量（台）:2", t.text(R.id.tvCountSum))

        // Function entries pass the selected brand on as extras: the code to purchase, the name to
        // transfer.
        v.click("终端采购")
        assertEquals("HUI_FU", nextStarted()!!.getStringExtra("brandCode"))
        v.click("终端划拨")
        assertEquals("汇付", nextStarted()!!.getStringExtra("brandName"))

        // a brand without products shows no product tabs; with no brands the screen stays empty
        addBrandWithoutProducts()
        val n = launch<TerminalActivity>()
        waitUntil("the new brand") { n.window.decorView.shows("新品") }
        n.window.decorView.click("新品")
        assertEquals(0, n.findViewById<RecyclerView>(R.id.rvTab).adapter!!.itemCount)
        // Removing index 0 until the array is empty clears every brand.
        while (db("brands").size() > 0) db("brands").remove(0)
        val none = launch<TerminalActivity>()
        // An empty reply changes nothing visible, so the test waits for the request itself to end.
        settled()
        assertEquals(0, none.findViewById<RecyclerView>(R.id.rvHeader).adapter!!.itemCount)
    }

    @Test
    fun purchase_order_with_address_and_payment_images() {
        login()
        val buy = launch<TerminalProductActivity>(dashboard().open("终端采购"))
        val rows = buy.findViewById<RecyclerView>(R.id.rvContent)
        waitUntil("the products") { buy.shows("蓝牙MPOS") }
        // Buying with nothing selected is refused with a toast.
        buy.tap(R.id.tvBuy)
        waitUntil("the refusal") { toast() == "请选择采购产品" }

        // Row 0 is the 电签 product and row 1 the MPOS product, as the order's product list below
        // confirms.
        val dq = rows.getChildAt(0); val mpos = rows.getChildAt(1)
        dq.findViewById<View>(R.id.clContent).performClick()
        // Selecting the row sets its quantity to 1; two taps on add bring it to 3.
        repeat(2) { dq.findViewById<View>(R.id.tvAdd).performClick() }
        mpos.findViewById<View>(R.id.clContent).performClick()
        // Typing 5 and then tapping reduce leaves 4, so the total is 3 + 4 = 7.
        mpos.findViewById<EditText>(R.id.etInputNumber).setText("5")
        mpos.findViewById<View>(R.id.tvReduce).performClick()
        assertEquals("合计:  7", buy.text(R.id.tvAllSumCount))
        val order = placeOrder(buy)
        // Each product row shows "brand:product" followed by its quantity.
        assertEquals(listOf("LA_KA_LA:LKL_DQ", "3", "LA_KA_LA:LKL_MPOS", "4"), texts(order.findViewById(R.id.rvProduct)))
        assertEquals("杭州市西湖区文三路90号东部软件园", order.text(R.id.tvAddress))
        order.tap(R.id.llAddress)
        val addresses = launch<MyAddressActivity>(nextStarted())
        waitUntil("the addresses") { addresses.shows("杭州市滨江区网商路599号") }
        addresses.window.decorView.click("杭州市滨江区网商路599号")
        assertEquals("杭州市滨江区网商路599号", order.text(R.id.tvAddress))

        // giAdd opens the image picker. The test then answers through the picker's static result
        // listener instead of a real gallery.
        order.tap(R.id.giAdd)
        // Each temp file holds two distinct bytes, so the two uploads can be told apart in the
        // stored order.
        val images = (1..2).map { n -> java.io.File.createTempFile("pay", ".jpg").apply { writeBytes(byteArrayOf(n.toByte(), 7)) } }
        PictureSelectionConfig.listener.onResult(images.map { LocalMedia().apply { path = it.path } }.toMutableList())
        idle()
        // The two picked images plus one more item in the grid.
        assertEquals(3, order.findViewById<RecyclerView>(R.id.rvImage).adapter!!.itemCount)
        order.tap(R.id.tvBuy)
        // Submitting without an amount is refused.
        waitUntil("the refusal") { toast() == "请输入正确的支付金额" }
        order.type(R.id.etMoney, "297")
        order.tap(R.id.tvBuy)
        waitUntil("the submit") { order.isFinishing }
        assertEquals("采购已提交", toast())

        val stored = db("orders").single().asJsonObject
        assertEquals("SUBMITTED", stored["status"].asString)
        // The stored amount is formatted with two decimals: "297" becomes "297.00".
        assertEquals("297.00", stored["paySum"].asString)
        assertEquals("前台", stored["deliveryAddress"].asJsonObject["deliveryName"].asString)
        // Images are stored as data URIs in pick order. trim() drops any whitespace around the
        // encoded text.
        assertEquals(listOf("data:image/jpg;base64,AQc=", "data:image/jpg;base64,Agc="),
            stored["payImgList"].asJsonArray.map { it.asJsonObject["base64String"].asString.trim() })
    }

    private fun pickPartner(name: String) {
        val partners = launch<TerminalPartnerActivity>(nextStarted())
        waitUntil("the partners") { partners.shows(name) }
        partners.tap(R.id.tvConfirm)
        // Confirming with no partner chosen keeps the picker open; only a chosen partner closes
        // it.
        assertFalse(partners.isFinishing)
        partners.window.decorView.click(name)
        partners.tap(R.id.tvConfirm)
        assertTrue(partners.isFinishing)
    }

    @Test
    fun transfer_selected_terminals_and_an_interval_to_partners() {
        login()
        val t = launch<TerminalTransferActivity>(dashboard().open("终端划拨"))
        waitUntil("the terminals") { t.shows("LKL00010012") }
        t.window.decorView.click("LKL00010004")
        t.window.decorView.click("LKL00010005")
        // Tapping two serial numbers selects them, which gives a total of 2.
        assertEquals("合计:  2", t.text(R.id.tvAllSumCount))
        t.tap(R.id.tvBuy)
        waitUntil("the refusal") { toast() == "请选择合伙人" }
        t.tap(R.id.tvPartner)
        pickPartner("李明")
        assertEquals("李明", t.text(R.id.tvPartner))
        t.tap(R.id.tvBuy)
        waitUntil("the transfer") { t.isFinishing }
        assertEquals("选择划拨成功", toast())

        val i = launch<TerminalTransferActivity>(dashboard().open("终端划拨"))
        waitUntil("the terminals") { i.shows("LKL00010012") }
        // The interval mode shows the start and end serial fields that replace row selection.
        i.window.decorView.click("区间划拨")
        assertTrue(i.findViewById<View>(R.id.llSerialSearch).isShown)
        i.tap(R.id.tvPartner)
        pickPartner("王芳")
        i.type(R.id.etSerialStartSearch, "LKL00010010")
        i.type(R.id.etSerialEndSearch, "LKL00010012")
        i.tap(R.id.tvBuy)
        waitUntil("the interval transfer") { i.isFinishing }
        assertEquals("区间划拨成功", toast())

        val board = dashboard()
        // 9 transferable terminals minus the 2 selected and the 3 in the interval leaves 4.
        waitUntil("my counts") { board.text(R.id.tvCanTransferCount) == "4" }
        login(PARTNER)
        val theirs = launch<TerminalTransferActivity>(dashboard().open("终端划拨"))
        waitUntil("the partner's terminals") { theirs.shows("LKL00010014") }
        // The partner now lists the 2 terminals received here alongside the ones the partner
        // already held.
        assertEquals(listOf("LKL00010004", "LKL00010005", "LKL00010014", "LKL00010015"),
            texts(theirs.findViewById(R.id.rvContent)))

        // a brand without products: no product tabs and no terminals
        addBrandWithoutProducts()
        // Starts the transfer screen straight on the product-less brand, bypassing the dashboard.
        val empty = launch<TerminalTransferActivity>(Intent(app, TerminalTransferActivity::class.java).putExtra("brandCode", "NEW"))
        settled()
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.rvHeader).adapter!!.itemCount)
        assertEquals(listOf<String>(), texts(empty.findViewById(R.id.rvContent)))
    }

    @Test
    fun callback_selected_and_interval_from_partners() {
        login()
        val groups = launch<TerminalCallBackActivity>(dashboard().open("终端回调"))
        waitUntil("the partners") { groups.shows("王芳") }
        groups.window.decorView.click("李明")
        val one = launch<TerminalCallbackDetailActivity>(nextStarted())
        waitUntil("his terminals") { one.shows("LKL00010015") }
        // 李明 has 2 terminals that can be called back.
        assertTrue(one.shows("拉卡拉-电签POS") && one.shows("可回调:2"))
        one.tap(R.id.tvBuy)
        // Calling back with no terminal selected is refused.
        waitUntil("the refusal") { toast() == "请选择终端" }
        one.window.decorView.click("LKL00010014")
        one.tap(R.id.tvBuy)
        waitUntil("the callback") { one.isFinishing }
        assertEquals("选择回调成功", toast())

        groups.window.decorView.click("王芳")
        val other = launch<TerminalCallbackDetailActivity>(nextStarted())
        // The interval mode hides select-all, since terminals are given by their range.
        other.tap(R.id.rbInterval)
        assertFalse(other.findViewById<View>(R.id.tvAllSelect).isShown)
        other.type(R.id.etSerialStartSearch, "LKL00010016")
        other.type(R.id.etSerialEndSearch, "LKL00010017")
        other.tap(R.id.tvBuy)
        waitUntil("the interval callback") { other.isFinishing }
        assertEquals("区间回调成功", toast())

        groups.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        // After both of 王芳's terminals are called back, 王芳 no longer appears in the list.
        waitUntil("the partners again") { !groups.shows("王芳") }
        assertTrue(groups.shows("李明") && groups.shows("可回调:1"))
        val counts = launch<TerminalActivity>()
        // 9 transferable plus the 1 and 2 called back gives 12; the callback counter drops from 4
        // to 1.
        waitUntil("my counts") { counts.text(R.id.tvCanTransferCount) == "12" }
        assertEquals("1", counts.text(R.id.tvCanBackCount))
    }
}
