/*
 * Lets the user hand terminals of one brand over to a partner, either by ticking terminals in a
 * paged list or by giving a start and end serial number. onCreate reads the brand from the
 * launching intent, init wires the views and listeners, and initData loads the brand's products.
 * The first product is then selected, which loads its transferable terminals. Picking another
 * product resets the mode to the first tab and reloads from page zero. The chosen partner arrives
 * as an event, and the bottom button posts a transfer whose shape depends on the current mode.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.base.adapter.TabAdapter
import com.lanvinix.sys.base.bean.KeyValueBean
import com.lanvinix.sys.base.bean.TabBean
import com.lanvinix.sys.function.terminal.adapter.TerminalTransferAdapter
import com.lanvinix.sys.function.terminal.adapter.TerminalTransferHeaderTabAdapter
import com.lanvinix.sys.function.terminal.bean.SelectedPartnerEvent
import com.lanvinix.sys.function.terminal.bean.TerminalCanTransferResponse
import com.lanvinix.sys.function.terminal.bean.TerminalIntervalRaw
import com.lanvinix.sys.function.terminal.bean.TerminalTransferRaw
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.ListCallback
import com.lanvinix.sys.net.LoadingCallback

import kotlinx.android.synthetic.main.activity_terminal_transfer.*

import me.dormevel.kilebaselibrary.EventBaseActivity
import me.dormevel.kilebaselibrary.ktext.gone
import me.dormevel.kilebaselibrary.ktext.visible

import org.greenrobot.eventbus.Subscribe

class TerminalTransferActivity : EventBaseActivity() {
    companion object {
        /**
         * These values are the ids of the two mode tabs, and initModeUI and save compare mode
         * against them by string equality.
         */
        var MODE_SELECT_TRANSFER = "mode_select_transfer"
        var MODE_INTERVAL_TRANSFER = "mode_interval_transfer"

        /**
         * The extra keys must match the ones onCreate reads back. A missing extra becomes an empty
         * string there.
         */
        fun startIntent(context: Context, brandName: String, brandCode: String) {
            val intent = Intent(context, TerminalTransferActivity::class.java)
            intent.putExtra("brandName", brandName)
            intent.putExtra("brandCode", brandCode)
            context.startActivity(intent)
        }
    }

    /**
     * The header tabs hold the brand's products, and their selection drives productCode and
     * productName.
     */
    private lateinit var headerTabAdapter: TerminalTransferHeaderTabAdapter
    private lateinit var tabAdapter: TabAdapter
    private lateinit var terminalChoiceAdapter: TerminalTransferAdapter
    private var brandCode: String = ""
    private var brandName: String = ""
    /**
     * These are filled from the first product when the product list loads and again on each header
     * click. They are sent with every terminal query and with both transfer bodies.
     */
    private var productCode: String = ""
    private var productName: String = ""

    /**
     * The default matches the tab marked selected in init, so the UI and mode agree before any
     * click.
     */
    private var mode = MODE_SELECT_TRANSFER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal_transfer)
        brandCode = intent.getStringExtra("brandCode") ?: ""
        brandName = intent.getStringExtra("brandName") ?: ""
        init()
        initData()
    }

    /**
     * Marked as an EventBus handler, so it runs only while this object is registered on the bus.
     * The partner id is stored in the view tag, where both transfer requests read it back.
     */
    @Subscribe
    fun getPartner(event: SelectedPartnerEvent) {
        tvPartner.text = event.name
        tvPartner.tag = event.userId
    }

    private fun init() {
        titleBar.setTitleText("终端划拨($brandName)")
        titleBar.setBackClickListener(this)
        titleBar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
        titleBar.setBackgroundAlpha(0f)
        titleBar.setBackBtnResource(R.drawable.ic_back_white)
        headerTabAdapter = TerminalTransferHeaderTabAdapter()
        headerTabAdapter.bindToRecyclerView(rvHeader)
        tabAdapter = TabAdapter(false, true)
        tabAdapter.bindToRecyclerView(rvTab)
        tabAdapter.setNewData(
            mutableListOf(
                TabBean(MODE_SELECT_TRANSFER, "选择划拨", true),
                TabBean(MODE_INTERVAL_TRANSFER, "区间划拨", false)
            )
        )
        terminalChoiceAdapter = TerminalTransferAdapter()
        terminalChoiceAdapter.bindToRecyclerView(rvContent)

        // Switching product clears any mode chosen under the previous product. Both tabs are
        // re-parented to the new product, mode returns to the first tab, and the list reloads from
        // page zero.
        headerTabAdapter.setOnItemClickListener { _, _, position ->
            val bean = headerTabAdapter.getItem(position)
            headerTabAdapter.data.forEach { it.setSelected(false) }
            bean?.setSelected(true)
            productCode = bean?.value ?: ""
            productName = bean?.name ?: ""
            headerTabAdapter.notifyDataSetChanged()
            tabAdapter.data.forEach {
                it.setSelected(false)
                it.setParentName(bean?.name)
                it.setParentId(bean?.value)
            }
            // The tab list is filled with two entries just above, so first() has an item here.
            tabAdapter.data.first().setSelected(true)
            mode = tabAdapter.data.first().id
            initModeUI()
            tabAdapter.notifyDataSetChanged()
            // Setting the page to zero makes the next response replace the list instead of
            // appending to it.
            mCurrentPage = 0
            requestContentData()
        }
        tabAdapter.setOnItemClickListener { _, _, position ->
            val bean = tabAdapter.getItem(position)
            tabAdapter.data.forEach { it.setSelected(false) }
            bean?.setSelected(true)
            // A null item yields an empty mode. initModeUI then matches neither branch and leaves
            // the views as they are, and save sends the interval request.
            mode = bean?.id ?: ""
            tabAdapter.notifyDataSetChanged()
            initModeUI()
        }
        terminalChoiceAdapter.onSumChanged = {
            SpanUtils.with(tvAllSumCount)
                .append("合计:  ")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_333333)).setFontSize(15, true)
                .append("$it")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_31d1ff)).setFontSize(14, true)
                .create()
        }
        terminalChoiceAdapter.allSelectedListener = {
            tvAllSelect.isSelected = it
        }
        // Load-more keeps the current page counter, so it fetches the page after the last one that
        // succeeded.
        smartRefreshLayout.setOnLoadMoreListener { requestContentData() }
        smartRefreshLayout.setOnRefreshListener { mCurrentPage = 0; requestContentData() }
        tvAllSelect.setOnClickListener {
            tvAllSelect.isSelected = !tvAllSelect.isSelected
            terminalChoiceAdapter.setAllDataSelect(tvAllSelect.isSelected)
        }
        tvPartner.setOnClickListener { TerminalPartnerActivity.startIntent(mContext) }
        tvBuy.setOnClickListener { save() }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // This starts the refresh listener above, which resets the page and re-queries
                // with the search text as the serial filter.
                smartRefreshLayout.autoRefresh()
                KeyboardUtils.hideSoftInput(etSearch)
                true
            } else {
                false
            }
        }
    }

    /**
     * The two branches show and hide complementary views. Select mode shows the list, select-all,
     * sum and search; interval mode shows only the serial range inputs.
     */
    private fun initModeUI() {
        when (mode) {
            MODE_SELECT_TRANSFER -> {
                tvAllSelect.visible()
                tvAllSumCount.visible()
                rlRvContent.visible()
                etSearch.visible()
                llSerialSearch.gone()
            }
            MODE_INTERVAL_TRANSFER -> {
                tvAllSelect.gone()
                tvAllSumCount.gone()
                rlRvContent.gone()
                etSearch.gone()
                llSerialSearch.visible()
            }
        }
    }

    private fun initData() {
        requestTitleData()
    }

    private fun requestTitleData() {
        OkGo.get<ArrayList<KeyValueBean>>(UrlManager.getTerminalGetProductByBrand)
            .params("brandCode", brandCode)
            .execute(object : BaseJsonCallback<ArrayList<KeyValueBean>>() {
                override fun onSuccess(response: Response<ArrayList<KeyValueBean>>) {
                    // The apply block runs before setNewData gets the list. A brand with no
                    // products leaves the product tabs and the terminal list empty.
                    headerTabAdapter.setNewData(response.body().apply {
                        // This exits only the apply block. The list, empty or not, is still passed
                        // to setNewData.
                        if (isEmpty()) return@apply
                        first().setSelected(true)
                        productCode = first().value
                        productName = first().name
                        tabAdapter.data.forEach {
                            it.setSelected(false)
                            it.setParentName(first().name)
                            it.setParentId(first().value)
                        }
                        tabAdapter.data.first().setSelected(true)
                        mode = tabAdapter.data.first().id
                        initModeUI()
                        tabAdapter.notifyDataSetChanged()
                        mCurrentPage = 0
                        requestContentData()
                    })
                }
            })
    }

    /**
     * The search box text goes out as the serial filter in both modes, even while the box is
     * hidden in interval mode.
     */
    private fun requestContentData() {
        OkGo.get<TerminalCanTransferResponse>(UrlManager.terminalGetCanTransferTerminals)
            .params("brandCode", brandCode)
            .params("productCode", productCode)
            .params("page", mCurrentPage)
            .params("terminalSerial", etSearch.text.toString())
            .execute(object : ListCallback<TerminalCanTransferResponse>(smartRefreshLayout, terminalChoiceAdapter) {
                override fun onSuccess(response: Response<TerminalCanTransferResponse>) {
                    val body = response.body()
                    // The page counter rises after each success. A first load asks for page 0 and
                    // replaces the list, leaving the counter at 1. The next load-more asks for
                    // page 1 and appends, leaving it at 2.
                    if (mCurrentPage == 0)
                        terminalChoiceAdapter.setNewData(body.content)
                    else
                        terminalChoiceAdapter.addData(body.content!!)
                    mCurrentPage++
                }

                // The sum is recomputed from the adapter after each request ends. The footer total
                // then matches whatever the list now holds, including a list that was replaced.
                override fun onFinish() {
                    super.onFinish()
                    terminalChoiceAdapter.onSumChanged(terminalChoiceAdapter.getAllSumCount())
                }
            })
    }

    private fun save() {
        // Any mode other than select, including an empty one, goes to the interval request.
        if (mode == MODE_SELECT_TRANSFER)
            requestTransfer()
        else
            requestIntervalTransfer()
    }

    private fun requestIntervalTransfer() {
        OkGo.post<String>(UrlManager.terminalExtentTransfer).run {
            upJson(GsonUtils.toJson(TerminalIntervalRaw().apply {
                setBrandCode(this@TerminalTransferActivity.brandCode)
                setProductCode(this@TerminalTransferActivity.productCode)
                setProductName(this@TerminalTransferActivity.productName)
                // With no partner chosen the tag is null, and an empty id is sent.
                setToUserId(tvPartner.tag?.toString() ?: "")
                // The serial range is sent exactly as typed.
                setStartSerialNum(etSerialStartSearch.text.toString())
                setEndSerialNum(etSerialEndSearch.text.toString())
            }))
        }.execute(object : LoadingCallback<String>(mContext) {
            override fun onSuccess(response: Response<String>) {
                ToastUtils.showShort("区间划拨成功")
                // The screen closes only on success. Otherwise it stays open with the inputs kept.
                finish()
            }
        })
    }

    private fun requestTransfer() {
        OkGo.post<String>(UrlManager.terminalTransfer).run {
            upJson(GsonUtils.toJson(TerminalTransferRaw().apply {
                setBrand(this@TerminalTransferActivity.brandCode)
                setProductCode(this@TerminalTransferActivity.productCode)
                setProductNaem(this@TerminalTransferActivity.productName)
                // Only the rows the adapter reports as selected are sent, and the list stays as it
                // is after the request.
                setTerminalList(terminalChoiceAdapter.getSelectedData())
                setToUserId(tvPartner.tag?.toString() ?: "")
            }))
        }.execute(object : LoadingCallback<String>(mContext) {
            override fun onSuccess(response: Response<String>) {
                ToastUtils.showShort("选择划拨成功")
                finish()
            }
        })
    }
}
