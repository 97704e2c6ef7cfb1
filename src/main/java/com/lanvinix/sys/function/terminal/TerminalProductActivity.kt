/*
 * Shows the purchasable products for one brand, keeps a total and a select-all toggle in sync with
 * the list, and submits the selected products as a purchase. The brand code arrives as an intent
 * extra and is used both as the list query parameter and in the purchase body. A successful
 * purchase opens TerminalProductDetailActivity with the server's response, and this screen stays
 * in the back stack.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.terminal.adapter.TerminalProductAdapter
import com.lanvinix.sys.function.terminal.bean.TerminalBuyProductRaw
import com.lanvinix.sys.function.terminal.bean.TerminalGetBuyProductResponse
import com.lanvinix.sys.function.terminal.bean.TerminalProductDetailResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.LoadingCallback

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_terminal_product.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class TerminalProductActivity : BaseActivity() {
    companion object {
        fun startIntent(context: Context, brandCode: String) {
            val intent = Intent(context,TerminalProductActivity::class.java)
            // The key "brandCode" has to match the one read with getStringExtra in onCreate.
            intent.putExtra("brandCode",brandCode)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: TerminalProductAdapter
    private var brandCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal_product)
        // getStringExtra returns null when the extra is absent. The elvis keeps brandCode an empty
        // string in that case, and that string is what gets sent to the server.
        brandCode = intent.getStringExtra("brandCode") ?: ""
        init()
        initData()
    }

    private fun init() {
        titleBar.setTitleText("终端采购")
        titleBar.setBackClickListener(this)

        adapter = TerminalProductAdapter()
        adapter.bindToRecyclerView(rvContent)

        // The adapter passes in the new total. It is drawn after the label in a different color,
        // at 14 instead of 15. The true flag makes both sizes sp values.
        adapter.onSumChanged = {
            SpanUtils.with(tvAllSumCount)
                .append("合计:  ").setForegroundColor(ContextCompat.getColor(mContext,R.color.color_333333)).setFontSize(15,true)
                .append("$it").setForegroundColor(ContextCompat.getColor(mContext,R.color.color_31d1ff)).setFontSize(14,true)
                .create()
        }

        // Lets the adapter push its all-selected state back to the toggle, so selecting rows one
        // by one keeps the toggle correct.
        adapter.allSelectedListener = { tvAllSelect.isSelected = it }

        rvContent.addItemDecoration(SpacesItemDecoration(mContext).apply { setParam(R.color.color_00000000, 10) })
        rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // abs covers both scroll directions. Only a vertical step of more than 10 pixels
                // hides the keyboard, so small movements leave it open.
                if (abs(dy) > 10) KeyboardUtils.hideSoftInput(rvContent)
            }
        })
        tvAllSelect.setOnClickListener {
            // The toggle flips first and its new state is passed on. Selecting all while already
            // selected clears every row.
            tvAllSelect.isSelected = !tvAllSelect.isSelected
            adapter.setAllDataSelect(tvAllSelect.isSelected)
        }

        request()

        tvBuy.setOnClickListener {
            requestSave()
        }
    }

    private fun initData() {
        request()
    }

    private fun request() {
        OkGo.get<ArrayList<TerminalGetBuyProductResponse>>(UrlManager.terminalGetBuyProduct)
            .params("brand",brandCode)
            .execute(object : BaseJsonCallback<ArrayList<TerminalGetBuyProductResponse>>() {
                override fun onSuccess(response: Response<ArrayList<TerminalGetBuyProductResponse>>) {
                    // Replaces the whole list with no paging, so each call shows only the latest
                    // response.
                    adapter.setNewData(response.body())
                }
            })
    }

    private fun requestSave() {
        val post = OkGo.post<TerminalProductDetailResponse>(UrlManager.terminalBuyProduct)

        val raw = TerminalBuyProductRaw()
        raw.brand = brandCode
        // Only rows with isSelected set go into the body. With nothing selected, the request is
        // still posted with an empty product list.
        raw.products = adapter.data.filter { it.isSelected }

        // Gson serializes the raw object, and the result is sent as the JSON request body.
        post.upJson(GsonUtils.toJson(raw))
            .execute(object : LoadingCallback<TerminalProductDetailResponse>(mContext) {
            override fun onSuccess(response: Response<TerminalProductDetailResponse>) {
                // The response body goes straight to the detail screen. finish is not called, so
                // going back returns here with the selection unchanged.
                TerminalProductDetailActivity.startIntent(mContext,response.body())
            }
        })
    }
}
