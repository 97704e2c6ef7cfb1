/*
 * Shows the terminal callback screen for one brand, product and user, all read from Intent extras
 * that startIntent writes. The user sends terminals back either by ticking items in a paged list
 * or by typing a serial-number range. A SegmentedGroup sets the mode field, and initModeUI then
 * shows either the list controls or the range inputs. requestContentData fills the adapter page by
 * page, and the adapter reports its total and all-selected state back through callbacks. The
 * submit button goes through save to one of two POST requests, and each request closes the screen
 * when it succeeds.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.adapter.TerminalCallBackDetailAdapter
import com.lanvinix.sys.function.terminal.bean.TerminalCallbackListResponse
import com.lanvinix.sys.function.terminal.bean.TerminalCallbackSelectedRaw
import com.lanvinix.sys.function.terminal.bean.TerminalIntervalRaw
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.ListCallback
import com.lanvinix.sys.net.LoadingCallback
import info.hoang8f.android.segmented.SegmentedGroup
import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.ktext.gone
import me.dormevel.kilebaselibrary.ktext.visible
import me.dormevel.kilebaselibrary.view.TitleBar

class TerminalCallbackDetailActivity : BaseActivity() {

    /**
     * Holds the paged terminal list; its selected items feed requestSelected and its allSumCount
     * feeds the total label.
     */
    private lateinit var choiceAdapter: TerminalCallBackDetailAdapter
    private var brandCode = ""
    private var brandName = ""
    private var productCode = ""
    private var productName = ""
    private var userId = ""
    private var userName = ""
    private var userCanBack = ""
    /**
     * Current submission mode, compared by string value in initModeUI and save; save treats any
     * value other than MODE_SELECT as interval mode.
     */
    private var mode = MODE_SELECT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_terminal_callback_detail)
        // Each missing extra becomes an empty string, so the title concatenation and the request
        // params never receive null.
        brandCode = intent.getStringExtra("brandCode") ?: ""
        brandName = intent.getStringExtra("brandName") ?: ""
        productCode = intent.getStringExtra("productCode") ?: ""
        productName = intent.getStringExtra("productName") ?: ""
        userId = intent.getStringExtra("userId") ?: ""
        userName = intent.getStringExtra("userName") ?: ""
        userCanBack = intent.getStringExtra("userCanBack") ?: ""
        // init runs before initData so that choiceAdapter exists and is bound before
        // requestContentData passes it to the list callback.
        init()
        initData()
    }

    private fun init() {
        findViewById<TitleBar>(R.id.titleBar).setTitleText("终端回调")
        findViewById<TitleBar>(R.id.titleBar).setBackClickListener(this)

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = brandName + "-" + productName

        val tvMain = findViewById<TextView>(R.id.tvMain)
        tvMain.text = userName

        // Builds a two-part label: a fixed dark-grey prefix at 13sp, then the userCanBack value in
        // blue at 15sp.
        SpanUtils.with(findViewById<TextView>(R.id.tvSub))
                .append("可回调:")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_333333))
                .setFontSize(13, true)
                .append(userCanBack)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_31b4ff))
                .setFontSize(15, true)
                .create()


        choiceAdapter = TerminalCallBackDetailAdapter()
        choiceAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))

        // Keeps mode and the visible controls in sync; an unrecognised id leaves mode unchanged
        // but still reapplies the UI.
        findViewById<SegmentedGroup>(R.id.segmented).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbSelect -> mode = MODE_SELECT
                R.id.rbInterval -> mode = MODE_INTERVAL
            }
            initModeUI()
        }
        // The listener is registered before this check, so if the check changes the selection, the
        // listener sets mode and the matching visibility.
        findViewById<SegmentedGroup>(R.id.segmented).check(R.id.rbSelect)

        // Called with the adapter's current total; it rebuilds the whole span each time, so the
        // label shows the prefix plus the latest number and never accumulates text.
        choiceAdapter.onSumChanged = {
            SpanUtils.with(findViewById<TextView>(R.id.tvAllSumCount))
                    .append("合计:  ")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_333333))
                    .setFontSize(15, true)
                    .append(it.toString())
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_31d1ff))
                    .setFontSize(14, true)
                    .create()
        }

        // Mirrors the adapter's all-selected state onto the select-all button, so the button stays
        // correct when items are ticked one by one.
        choiceAdapter.allSelectedListener = {
            findViewById<TextView>(R.id.tvAllSelect).isSelected = it
        }

        // Pull-to-refresh is off; only load-more is used, and each load-more fetches the page held
        // in mCurrentPage.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            requestContentData()
        }

        findViewById<TextView>(R.id.tvAllSelect).setOnClickListener {
            // Flips the button's selected flag first, and the next line pushes that new state to
            // every item in the adapter.
            findViewById<TextView>(R.id.tvAllSelect).isSelected = !findViewById<TextView>(R.id.tvAllSelect).isSelected
            choiceAdapter.setAllDataSelect(findViewById<TextView>(R.id.tvAllSelect).isSelected)
        }

        findViewById<TextView>(R.id.tvBuy).setOnClickListener {
            save()
        }

        // Applies visibility for the current mode even if no check change fired the listener.
        initModeUI()
    }

    private fun initModeUI() {
        if (mode == MODE_SELECT) {
            findViewById<TextView>(R.id.tvAllSelect).visible()
            findViewById<TextView>(R.id.tvAllSumCount).visible()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visible()
            findViewById<LinearLayout>(R.id.llSerialSearch).gone()
        } else if (mode == MODE_INTERVAL) {
            findViewById<TextView>(R.id.tvAllSelect).gone()
            findViewById<TextView>(R.id.tvAllSumCount).gone()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).gone()
            findViewById<LinearLayout>(R.id.llSerialSearch).visible()
        }
    }

    private fun initData() {
        requestContentData()
    }

    /**
     * 获取终端列表
     */
    private fun requestContentData() {

        // The query sends brand, product, user and the page number taken from mCurrentPage, which
        // onSuccess advances.
        OkGo.get<TerminalCallbackListResponse>(UrlManager.terminalCallbackGetPartnerTerminals)
                .params("brandCode", brandCode)
                .params("productCode", productCode)
                .params("userId", userId)
                .params("page", mCurrentPage)
                .execute(
                        object : ListCallback<TerminalCallbackListResponse>(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), choiceAdapter) {
                            override fun onSuccess(response: Response<TerminalCallbackListResponse>) {
                                val data = response.body()
                                // Page zero replaces the list and later pages append; the counter
                                // rises only inside onSuccess, so after a failed request the next
                                // load-more asks for the same page again.
                                if (mCurrentPage == 0) {
                                    choiceAdapter.setNewData(data.content)
                                } else {
                                    choiceAdapter.addData(data.content)
                                }
                                mCurrentPage++
                            }

                            override fun onFinish() {
                                super.onFinish()
                                // OkGo calls onFinish after success or error, so the total label
                                // is refreshed from allSumCount in both cases.
                                choiceAdapter.onSumChanged(choiceAdapter.allSumCount)

                            }
                        }
                )
    }

    private fun save() {
        // Select mode sends the ticked items; every other mode value sends the serial range.
        if (mode == MODE_SELECT) {
            requestSelected()
        } else {
            requestInterval()
        }
    }

    /**
     * 区间回调
     */
    private fun requestInterval() {

        // Range payload: userId is sent as toUserId, and the start and end serials are the raw
        // text of the two inputs, with no trimming or checking here.
        val raw = TerminalIntervalRaw()
        raw.brandCode = brandCode
        raw.productCode = productCode
        raw.productName = productName
        raw.toUserId = userId
        raw.startSerialNum = findViewById<EditText>(R.id.etSerialStartSearch).text.toString()
        raw.endSerialNum = findViewById<EditText>(R.id.etSerialEndSearch).text.toString()

        // Gson serialises the payload as the JSON body; on success a toast is shown and finish
        // returns the user to the previous screen.
        OkGo.post<String>(UrlManager.terminalExtentBackUserTernimals)
                .upJson(GsonUtils.toJson(raw))
                .execute(
                        object : LoadingCallback<String>(mContext) {
                            override fun onSuccess(response: Response<String>) {
                                ToastUtils.showShort("区间回调成功")
                                finish()
                            }

                        }
                )
    }

    private fun requestSelected() {

        val raw = TerminalCallbackSelectedRaw()
        raw.brandCode = brandCode
        raw.productCode = productCode
        // Only the adapter's currently selected items are sent, together with the brand and
        // product codes.
        raw.userTerminalList = choiceAdapter.selectedData

        OkGo.post<String>(UrlManager.terminalBackUserTernimals)
                .upJson(GsonUtils.toJson(raw))
                .execute(
                        object : LoadingCallback<String>(mContext) {
                            override fun onSuccess(response: Response<String>) {
                                ToastUtils.showShort("选择回调成功")
                                finish()
                            }

                        }
                )
    }

    companion object {

        /**
         * Mode tags stored in mode and compared by string equality in initModeUI and save.
         */
        var MODE_SELECT = "mode_select"
        var MODE_INTERVAL = "mode_interval"

        /**
         * Builds the launch Intent with the seven extras that onCreate reads back under the same
         * keys. All parameters are Strings matched by position, so callers must pass brandName
         * before brandCode and productName before productCode.
         */
        fun startIntent(context: Context,
                        brandName: String,
                        brandCode: String,
                        productName: String,
                        productCode: String,
                        userId: String,
                        userName: String,
                        userCanBack: String) {

            context.startActivity(Intent(context, TerminalCallbackDetailActivity::class.java).apply {
                putExtra("brandName", brandName)
                putExtra("brandCode", brandCode)
                putExtra("productName", productName)
                putExtra("productCode", productCode)
                putExtra("userId", userId)
                putExtra("userCanBack", userCanBack)
                putExtra("userName", userName)

            })
        }
    }

}
