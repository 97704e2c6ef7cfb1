/*
 * Drives the app's query and management screens under Robolectric, covering terminals, inventory,
 * merchants, team, profit templates and trades. Each test logs in, launches a screen, waits for
 * its lists to fill, then taps filters, pickers and rows and checks the texts that follow. Screens
 * started by a tap are taken from nextStarted() and launched from that intent, so a test can chain
 * list, detail and edit screens and reopen one with the same intent to see what was saved. The
 * private helpers at the end wrap list lookup, row access, tapping and dialog pickers. Each tap or
 * pick advances the main looper, so handlers and posted work finish before the next assertion.
 */
package com.lanvinix.sys

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.date.DatePicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanvinix.sys.function.profit.ProfitListActivity
import com.lanvinix.sys.function.profit.ProfitTemplateActivity
import com.lanvinix.sys.function.team.TeamActivity
import com.lanvinix.sys.function.team.TeamDetailActivity
import com.lanvinix.sys.function.team.TeamSaleManActivity
import com.lanvinix.sys.function.team.TeamSettingDialog
import com.lanvinix.sys.function.tenant.TenantActivity
import com.lanvinix.sys.function.tenant.TenantAddActivity
import com.lanvinix.sys.function.tenant.TenantSearchActivity
import com.lanvinix.sys.function.tenant.TenantTerminalSearchActivity
import com.lanvinix.sys.function.terminal.*
import com.lanvinix.sys.function.trade.TradeListActivity
import com.lanvinix.sys.function.trade.TradeListDialogFragment
import com.lanvinix.sys.manager.UrlManager
import me.dormevel.kilebaselibrary.view.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * Lists are measured with the size() helper, which counts adapter data rather than laid-out rows,
 * so a wait holds until the server's answer has been put into the adapter.
 */
class QueryBusinessTest : AppTest() {

    @Test
    fun terminal_query_filters_details_and_trades() {
        login()
        val a = launch<TerminalSearchNewActivity>()
        val list = a.list()
        // The list and both filter lists must all be filled before filtering, because tapping a
        // filter row that is not there yet would fail in row().
        waitUntil { list.size() == 10 && a.list(R.id.rvStatus).size() == 3 && a.list(R.id.rvProductCode).size() == 2 }
        assertEquals("LKL00010001", list.row(0).text(R.id.tvTerminalSerial))
        // The title bar's right text brings up the filter lists tapped next. Status row 2 together
        // with product-code row 0 narrows ten terminals to three.
        a.findViewById<TitleBar>(R.id.titleBar).rightTv.performClick()
        a.list(R.id.rvStatus).row(2).tap(R.id.tvName)
        a.list(R.id.rvProductCode).row(0).tap(R.id.tvName)
        a.tap(R.id.tvConfirm)
        waitUntil { list.size() == 3 }
        assertEquals(listOf("LKL00010001", "LKL00010002", "LKL00010013"), (0..2).map { list.row(it).text(R.id.tvTerminalSerial) })
        // tvMore on the third row opens a TerminalSearchListDialogFragment, and the merchant
        // number it shows belongs to that terminal.
        list.row(2).tap(R.id.tvMore)
        assertEquals("822331058120004", a.dialogView<TerminalSearchListDialogFragment>().text(R.id.tvMerchantNo))

        // tvActivateTime is looked up inside the drawer layout's second child, so the date picker
        // that opens belongs to that panel.
        a.findViewById<ViewGroup>(R.id.drawerLayout).getChildAt(1).tap(R.id.tvActivateTime)
        pickDate(2024, 5, 11)
        assertEquals("请输入联系人姓名", a.findViewById<EditText>(R.id.etCname).hint.toString())
        a.type(R.id.etCname, "刘")
        // The date and name filters take effect on confirm, and the list must then drop to one
        // row.
        a.tap(R.id.tvConfirm)
        waitUntil { list.size() == 1 }
        // tvTradeData starts TradeListActivity. Launching it from the started intent keeps its
        // extras, so the search box arrives already holding the terminal's serial.
        list.row(0).tap(R.id.tvTradeData)
        val trades = launch<TradeListActivity>(nextStarted())
        waitUntil { trades.list().size() == 2 }
        assertEquals("LKL00010002", trades.text(R.id.etSearch))
        assertEquals("LKL00010002", trades.list().row(1).text(R.id.tvTerSerial))
    }

    @Test
    fun terminal_query_first_form_pickers_search_and_detail() {
        login()
        val a = launch<TerminalSearchActivity>()
        val list = a.list()
        // Both drop-down menus must be non-null before their fields are tapped, so the wait covers
        // their loading as well as the first page of ten rows.
        waitUntil { list.size() == 10 && a.dropDownMenuBrand != null && a.dropDownMenuStatus != null }
        assertEquals("序列号：HF00030001", list.row(0).text(R.id.tvTermSerialNum))
        a.tap(R.id.tvBrandAndProduct)
        pickItem(1)
        // This pick is checked by the first row's content rather than by the row count.
        waitUntil { list.row(0).text(R.id.tvTermSerialNum) == "序列号：LKL00010001" }
        a.tap(R.id.tvTermStatus)
        // Status entry 3 leaves three rows, and the third row shows the status text checked below.
        pickItem(3)
        waitUntil { list.size() == 3 }
        assertEquals("已激活", list.row(2).text(R.id.tvTermStatus))
        // search() only sets the text and fires the search action, so the wait that follows covers
        // the reload.
        a.search(R.id.etTermSerialNum, "0013")
        waitUntil { list.size() == 1 }
        list.row(0).performClick()
        // The team name in the detail dialog is filled by a later answer, so the wait comes before
        // the other fields are read.
        val detail = a.dialogView<TerminalSearchDetailDialog>()
        waitUntil { detail.text(R.id.tvForGroup) == "杭州拓展团队" }
        assertEquals("LKL00010013", detail.text(R.id.tvTerminalSerial))
        assertEquals("99.00", detail.text(R.id.tvReturnAmt))

        // a detail closed before its answer comes (the stand-in holds it back till then)
        synchronized(server) {
            list.row(0).performClick()
            a.dialogView<TerminalSearchDetailDialog>()
            a.supportFragmentManager.fragments.filterIsInstance<TerminalSearchDetailDialog>().forEach { it.dismiss() }
            a.supportFragmentManager.executePendingTransactions()
        }
        // settled() lets the answer that was held back reach a dialog that is already dismissed.
        // No assertion follows, so only a crash there would fail the test.
        settled()
    }

    @Test
    fun inventory_records_filters_and_detail() {
        login()
        val a = launch<TerminalInventoryActivity>()
        val list = a.list()
        // typeDataList holds the choices behind tvTypeDesc, and four of them must be present
        // before picking.
        waitUntil { list.size() == 3 && a.typeDataList.size == 4 }
        // Row positions in this list run one past the data index. With three records row(1) is the
        // first, and after the filter leaves one record it is also at row(1).
        assertEquals("王芳", list.row(1).text(R.id.tvToUserName))
        a.tap(R.id.tvTypeDesc)
        pickItem(1)
        waitUntil { list.size() == 1 }
        list.row(1).performClick()
        val dialog = a.dialogView<TerminalInventoryDetailDialog>()
        // The detail dialog pages its own list of terminals, with ten records on the first page.
        val terms = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { terms.size() == 10 }
        assertEquals(listOf("LKL00010001", "已激活"), listOf(terms.row(1).text(R.id.tvTerminalSerial), terms.row(1).text(R.id.tvStatus)))
        // pullUp drags the dialog's refresh layout to load the next page, giving eleven records,
        // the last one at row(11).
        pullUp(dialog.findViewById(R.id.smartRefreshLayout), terms)
        waitUntil { terms.size() == 11 }
        assertEquals("LKL00010011", terms.row(11).text(R.id.tvTerminalSerial))
        // Dismissing every DialogFragment clears the detail dialog before the activity's own
        // filters are used again.
        a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        a.tap(R.id.tvTypeDesc)
        pickItem(2)
        waitUntil { list.size() == 2 }
        a.tap(R.id.tvTime)
        pickDate(2024, 4, 3)
        // Type entry 2 gives two records, and the date then narrows them to one.
        waitUntil { list.size() == 1 }
        assertEquals("李明", list.row(1).text(R.id.tvToUserName))
    }

    @Test
    fun merchants_statistics_list_by_date_and_chart() {
        login()
        val a = launch<TenantActivity>()
        val list = a.list(R.id.rvContent)
        // Both the list and the header count must show four merchants before the totals are read.
        waitUntil { list.size() == 4 && a.text(R.id.tvTenantSumCount) == "4" }
        assertEquals(listOf("23195.50", "20.71"), listOf(a.text(R.id.tvSumTrade), a.text(R.id.tvContributionIncome)))
        assertEquals("阿芳水果摊", list.row(0).text(R.id.tvTenantName))
        a.tap(R.id.tvDate)
        pickDate(2024, 5, 8)
        waitUntil { list.size() == 2 }
        // The chosen date leaves two merchants, and the first has no trades, so it shows 0.00.
        assertEquals(listOf("张记面馆", "0.00"), listOf(list.row(0).text(R.id.tvTenantName), list.row(0).text(R.id.tvTradeSum)))
        assertEquals(listOf("西湖茶社", "9999.00"), listOf(list.row(1).text(R.id.tvTenantName), list.row(1).text(R.id.tvTradeSum)))
        list.row(0).performClick()
        // The row click starts a web page whose url_key extra must begin with webShopChartDetail
        // and carry the merchant id M1.
        val url = nextStarted()!!.getStringExtra("url_key")!!
        assertTrue(url, url.startsWith(UrlManager.webShopChartDetail) && url.contains("id=M1"))

        // Tapping the second rvHeader entry switches both the count and the list to a single
        // merchant.
        a.list(R.id.rvHeader).row(1).performClick()
        waitUntil { a.text(R.id.tvTenantSumCount) == "1" && list.size() == 1 }
        assertEquals("城东五金店", list.row(0).text(R.id.tvTenantName))

        // a brand without products shows no product tabs; with no brands the screen stays empty
        addBrandWithoutProducts()
        // A new TenantActivity reads the brands again, now three of them, with the one without
        // products at row 2.
        val b = launch<TenantActivity>()
        waitUntil { b.list(R.id.rvHeader).size() == 3 }
        b.list(R.id.rvHeader).row(2).performClick()
        assertEquals(0, b.list(R.id.rvTab).size())
        // index 0 is removed until the brands array is empty.
        while (db("brands").size() > 0) db("brands").remove(0)
        val none = launch<TenantActivity>()
        // With no brands there is no count to wait for, so settled() runs before the header is
        // checked to be empty.
        settled()
        assertEquals(0, none.list(R.id.rvHeader).size())
    }

    @Test
    fun add_a_merchant_then_edit_it_from_my_merchants() {
        login()
        val a = launch<TenantAddActivity>()
        a.tap(R.id.tvTerminalSelect)
        // With no brand chosen, the terminal picker does not open and only shows a toast.
        assertEquals("请先选择品牌型号!", toast())
        // The pick lists load after the screen starts, so the gender tap is repeated until a
        // dialog is showing. pickItem then uses that dialog.
        waitUntil("the pick lists") { a.tap(R.id.tvGender); ShadowDialog.getLatestDialog()?.isShowing == true }
        pickItem(1)
        a.tap(R.id.tvBrandAndProductCode)
        pickItem(1)
        a.tap(R.id.tvInstallNeed)
        pickItem(0)
        a.tap(R.id.tvTradePlace)
        pickItem(2)
        a.tap(R.id.tvBirth)
        // The edit screen later shows this date as 1990-03-15.
        pickDate(1990, 3, 15)
        a.type(R.id.etCname, "孟晓")
        a.type(R.id.etPhone, "13900000021")
        a.type(R.id.etTenantName, "晓晓花店")
        a.type(R.id.etTenantAddress, "杭州市西湖区文一路1号")
        a.tap(R.id.tvTerminalSelect)
        val pick = launch<TenantTerminalSearchActivity>(nextStarted())
        waitUntil { pick.list().size() == 2 }
        // With nothing chosen, tvNegative on the pick screen only toasts. Once row(2) is tapped,
        // the adding screen shows that terminal's serial.
        pick.tap(R.id.tvNegative)
        assertEquals("请先选择!", toast())
        pick.list().row(2).tap(R.id.tvName)
        pick.tap(R.id.tvNegative)
        assertEquals("LKL00020002", a.text(R.id.tvTernimalId))
        // tvPositive submits the form. The screen finishing marks success, and the toast is
        // checked after it.
        a.tap(R.id.tvPositive)
        waitUntil { a.isFinishing }
        assertEquals("提交成功", toast())

        val mine = launch<TenantSearchActivity>()
        waitUntil { mine.list().size() == 1 }
        // The first tab shows one merchant. Tab 1 widens the list to four, with the new merchant
        // at row 0.
        mine.list(R.id.rvTab).row(1).performClick()
        waitUntil { mine.list().size() == 4 }
        mine.list().row(0).performClick()
        // The edit intent is kept so the same merchant can be opened again after saving.
        val editIntent = nextStarted()!!
        val edit = launch<TenantAddActivity>(editIntent)
        waitUntil { edit.text(R.id.etTenantName) == "晓晓花店" }
        assertEquals(listOf("女", "1990-03-15", "LKL00020002"), listOf(R.id.tvGender, R.id.tvBirth, R.id.tvTernimalId).map { edit.text(it) })
        edit.type(R.id.etTenantName, "晓晓鲜花店")
        // On the edit screen tvNegative saves and finishes, and reopening with the same intent
        // must show the new name.
        edit.tap(R.id.tvNegative)
        waitUntil { edit.isFinishing }
        val again = launch<TenantAddActivity>(editIntent)
        waitUntil { again.text(R.id.etTenantName) == "晓晓鲜花店" }
    }

    @Test
    fun team_groups_salesmen_detail_and_settings() {
        login()
        val a = launch<TeamActivity>()
        val list = a.list(R.id.rvContent)
        waitUntil { list.size() == 2 }
        // The title counts the group's members, here two.
        assertEquals("团队(2)", a.findViewById<TitleBar>(R.id.titleBar).titleText)
        assertEquals("华东运营中心", a.text(R.id.tvGroupName))
        assertEquals(listOf("杭州拓展团队", "王芳"), (0..1).map { list.row(it).text(R.id.tvName) })
        a.search(R.id.etSearch, "王")
        waitUntil { list.size() == 1 }
        // viewClickArea on the one matching member opens that member's direct staff, then the
        // staff row opens the detail.
        list.row(0).tap(R.id.viewClickArea)
        val staff = launch<TeamSaleManActivity>(nextStarted())
        waitUntil { staff.list(R.id.rvContent).size() == 1 }
        assertEquals("直属员工(1)", staff.findViewById<TitleBar>(R.id.titleBar).titleText)
        staff.list(R.id.rvContent).row(0).tap(R.id.viewClickArea)
        val detail = launch<TeamDetailActivity>(nextStarted())
        waitUntil { detail.text(R.id.tvName) == "王芳" }
        assertEquals(listOf("13800000003", "正常"), listOf(detail.text(R.id.tvContactPhoneNum), detail.text(R.id.tvStatus)))

        // The title bar's right image opens TeamSettingDialog. Its phone field is filled after
        // loading, so the wait comes before editing it.
        detail.findViewById<TitleBar>(R.id.titleBar).rightImage.performClick()
        val settings = detail.dialogView<TeamSettingDialog>()
        val phone = settings.findViewById<EditText>(R.id.etContactPhoneNum)
        waitUntil { phone.text.toString() == "13800000003" }
        phone.setText("0571-66660003")
        // Status row 1 is chosen and saved, and the detail screen then shows the new status and
        // phone.
        settings.findViewById<RecyclerView>(R.id.rvStatus).row(1).tap(R.id.tvStatus)
        settings.tap(R.id.tvPositive)
        waitUntil { detail.text(R.id.tvStatus) == "冻结" }
        assertEquals("0571-66660003", detail.text(R.id.tvContactPhoneNum))
        assertEquals("保存成功", toast())

        // a group whose status is none of the listed ones: saving with no status asks for one
        db("users").forEach { it.asJsonObject.addProperty("groupStatus", "") }
        detail.findViewById<TitleBar>(R.id.titleBar).rightImage.performClick()
        val unset = detail.dialogView<TeamSettingDialog>()
        // A filled phone field shows the dialog has loaded the member before tvPositive is tapped.
        waitUntil { unset.findViewById<EditText>(R.id.etContactPhoneNum).text.toString() == "0571-66660003" }
        unset.tap(R.id.tvPositive)
        waitUntil { toast() == "请选择状态" }
    }

    @Test
    fun profit_templates_for_a_partner_edit_and_save() {
        login()
        val a = launch<ProfitListActivity>()
        val list = a.list()
        waitUntil { list.size() == 2 }
        list.row(0).performClick()
        // Opening a template before a partner is chosen only toasts, and the null from
        // nextStarted() shows no screen was started.
        assertEquals("请先选择合伙人", toast())
        assertNull(nextStarted())
        a.tap(R.id.tvPartner)
        val partners = launch<TerminalPartnerActivity>(nextStarted())
        waitUntil { partners.list(R.id.rvContent).size() == 2 }
        // The first partner is chosen and confirmed, and the list screen's tvPartner then shows
        // that partner.
        partners.list(R.id.rvContent).row(0).tap(R.id.tvName)
        partners.tap(R.id.tvConfirm)
        assertEquals("李明", a.text(R.id.tvPartner))
        list.row(0).performClick()
        // The template intent is kept so the same template can be reopened after saving.
        val open = nextStarted()!!
        val t = launch<ProfitTemplateActivity>(open)
        waitUntil { t.list().size() == 3 }
        assertEquals("生效日期：2024-03-01", t.text(R.id.tvTime))
        assertEquals(listOf("0.52", "0.58"), listOf(t.list().row(0).text(R.id.etSetValue), t.list().row(0).text(R.id.tvMyValue)))
        t.list().row(0).findViewById<EditText>(R.id.etSetValue).setText("0.55")
        t.list().row(2).findViewById<EditText>(R.id.etSetValue).setText("85")
        // Rows 0 and 2 are changed and row 1 is left at 0.30. Saving finishes the screen.
        t.tap(R.id.tvSave)
        waitUntil { t.isFinishing }
        assertEquals("保存成功", toast())
        val again = launch<ProfitTemplateActivity>(open)
        waitUntil { again.list().size() == 3 }
        assertEquals(listOf("0.55", "0.30", "85"), (0..2).map { again.list().row(it).text(R.id.etSetValue) })
        // Saving moves the effective date to today, formatted yyyy-MM-dd in the default time zone.
        assertEquals("生效日期：" + SimpleDateFormat("yyyy-MM-dd").format(Date()), again.text(R.id.tvTime))
    }

    @Test
    fun trade_query_filters_and_detail() {
        login()
        val a = launch<TradeListActivity>()
        val list = a.list()
        // Six trades and three rvCrdflg choices must be loaded first.
        waitUntil { list.size() == 6 && a.list(R.id.rvCrdflg).size() == 3 }
        assertEquals("2024-07-01 11:11:11", list.row(0).text(R.id.tvDate))
        a.findViewById<TitleBar>(R.id.titleBar).rightTv.performClick()
        a.list(R.id.rvCrdflg).row(0).tap(R.id.tvName)
        a.tap(R.id.tvConfirm)
        waitUntil { list.size() == 3 }
        // rvCrdflg choice 0 leaves three trades, and their amounts are checked in list order.
        assertEquals(listOf("1280.00", "6800.00", "9999.00"), (0..2).map { list.row(it).text(R.id.tvTradeAmt) })
        assertEquals("联系人姓名", a.findViewById<EditText>(R.id.etCname).hint.toString())
        a.type(R.id.etCname, "吴")
        a.tap(R.id.tvConfirm)
        waitUntil { list.size() == 1 }
        list.row(0).performClick()
        val d = a.dialogView<TradeListDialogFragment>()
        assertEquals(listOf("T20240420000005", "822331058120004", "59.99", "拉卡拉-电签POS"),
            listOf(R.id.tvTradeNo, R.id.tvMerchantNo, R.id.tvFeeAmt, R.id.tvTerProductCodeName).map { d.text(it) })
        // tvReset clears the filters and tvSearch reloads, which brings back all six trades.
        a.tap(R.id.tvReset)
        a.tap(R.id.tvSearch)
        waitUntil { list.size() == 6 }
    }

    /**
     * Advances the paused main looper by 20 ms, running the tasks that fall due in that time, such
     * as click handlers and posted UI updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun Activity.list(id: Int = R.id.recyclerView): RecyclerView = findViewById(id)

    /**
     * Counts adapter data, not child views. -1 means there is no adapter or no data yet, so a wait
     * for a count cannot pass on an unset list.
     */
    private fun RecyclerView.size() = (adapter as BaseQuickAdapter<*, *>?)?.data?.size ?: -1

    /** The row view at the adapter position, brought on screen and laid out. */
    private fun RecyclerView.row(position: Int): View {
        // Scrolling first puts the position in layout, and idle() lets that layout run. The !!
        // fails the test if the position still has no holder.
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicks a child view, then idles so any work its handler posts is done before the next step.
     */
    private fun View.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Acts like the keyboard's search key: the text is set, then IME_ACTION_SEARCH goes to the
     * field's action listener. It does not idle, so callers wait on the list afterwards.
     */
    private fun Activity.search(id: Int, text: String) = findViewById<EditText>(id).run {
        setText(text)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Idles so a pending fragment transaction is committed, then returns the view of the newest
     * fragment of type T. requireView() fails if that fragment has no view.
     */
    private inline fun <reified T : DialogFragment> AppCompatActivity.dialogView(): View {
        idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().last().requireView()
    }

    /** Taps the row of the list dialog now on top. */
    private fun pickItem(index: Int) {
        // The latest dialog's view tree is searched for its first RecyclerView, and the row click
        // then runs the picker's listener.
        views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<RecyclerView>().first().row(index).performClick()
        idle()
    }

    /**
     * Sets the date on the latest MaterialDialog's DatePicker and presses its positive button.
     * month is given 1-based and passed as month - 1, so 5 becomes 4. The cast fails if the latest
     * dialog is not a MaterialDialog.
     */
    private fun pickDate(year: Int, month: Int, day: Int) {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        views(dialog.window!!.decorView).filterIsInstance<DatePicker>().first().setDate(year, month - 1, day, true)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }
}
