/*
 * Shows one profit-share template for a group: it reads the group id, template key and display
 * name from the launching Intent, fetches the template's setting rows with a GET, and lists them
 * in an editable RecyclerView. The fetched response is kept whole in saveData, and its rows are
 * handed to ProfitTemplateAdapter, which writes the user's input into those same row objects.
 * Saving posts saveData as JSON, so the edits go with it, and on success the screen sets RESULT_OK
 * and closes.
 */
package com.lanvinix.sys.function.profit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.profit.adapter.ProfitTemplateAdapter
import com.lanvinix.sys.function.profit.bean.IncomeSetResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback

import kotlinx.android.synthetic.main.activity_profit_template.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

class ProfitTemplateActivity : BaseActivity() {

    private var groupId: String = ""
    private var templateKey: String = ""
    private lateinit var adapter: ProfitTemplateAdapter
    //存放需要提交的json 数据
    private var saveData: IncomeSetResponse? = null
    companion object {
        /**
         * The extra keys here must match the ones read in onCreate.
         */
        fun startIntent(context: Context, groupId: String, templateName: String, templateKey: String) {
            val intent = Intent(context, ProfitTemplateActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("templateName", templateName)
            intent.putExtra("templateKey", templateKey)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profit_template)
        // A missing extra becomes an empty string rather than null, and that value is still sent
        // as a query parameter.
        groupId = intent.getStringExtra("groupId") ?: ""
        templateKey = intent.getStringExtra("templateKey") ?: ""
        tvTemplateName.text = intent.getStringExtra("templateName") ?: ""
        // init must run first because the async response callback in request uses the lateinit
        // adapter.
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("分润模版")
        // bindToRecyclerView links the adapter to recyclerView; the layout manager is set on the
        // next lines.
        adapter = ProfitTemplateAdapter().apply {
            bindToRecyclerView(recyclerView)
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(SpacesItemDecoration(mContext, LinearLayoutManager.VERTICAL).setParam(R.color.color_00000000, 10))
        tvSave.setOnClickListener {
            requestSave()
        }
    }

    private fun initData() {
        request()
    }

    private fun request() {
        // The template is identified by templateKey and groupId together, and LoadingCallback is
        // constructed with the screen's context.
        OkGo.get<IncomeSetResponse>(UrlManager.getGroupIncomeSet)
                .params("templateKey", templateKey)
                .params("groupId", groupId)
                .execute(object : LoadingCallback<IncomeSetResponse>(mContext) {
                    override fun onSuccess(response: Response<IncomeSetResponse>) {
                        // The full body is kept, not just the row list, so the save request can
                        // send back every field the server returned.
                        saveData = response.body()
                        tvTime.text = "生效日期：${response.body().validDate}"
                        // The adapter gets the row objects held inside saveData, so edits in the
                        // rows change saveData too.
                        adapter.setNewData(response.body().setDTOLIST)
                    }
                })
    }

    /**
     * The builder is created first, but nothing is sent until the null check passes.
     */
    private fun requestSave() {
        val request = OkGo.post<IncomeSetResponse>(UrlManager.saveInComeSet)
        // saveData stays null until the first GET succeeds, so tapping save before then only shows
        // a toast.
        if (saveData == null) {
            ToastUtils.showShort("数据未加载成功,请稍后再试")
            return
        }
        // The JSON includes whatever the user typed, because the adapter's watchers wrote it into
        // the rows of saveData.
        request.upJson(GsonUtils.toJson(saveData))
                .execute(object : LoadingCallback<IncomeSetResponse>(mContext) {
                    override fun onSuccess(response: Response<IncomeSetResponse>) {
                        ToastUtils.showShort("保存成功")
                        // The result is set before finish so it is attached when the activity
                        // closes.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

}
