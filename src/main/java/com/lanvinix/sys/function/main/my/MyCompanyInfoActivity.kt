/*
 * Shows a company form that is filled from the server when it opens and posted back on commit.
 * startIntent passes companyId and groupId as extras, and init reads them with "0" as the
 * fallback. requestFindCompany then replaces both ids with the ones the server returns and fills
 * the six edit texts. requestCommit uses prepareData to copy the edit texts and the two stored ids
 * into a new SaveCompanyInfoRawResponse, sends it as a JSON body, and closes with RESULT_OK once
 * the post succeeds. The two ids are the only state shared between loading and committing, so a
 * commit sent before the load finishes carries the ids from the intent.
 */
package com.lanvinix.sys.function.main.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.bean.SaveCompanyInfoRawResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback

import kotlinx.android.synthetic.main.activity_my_company_info.*

import me.dormevel.kilebaselibrary.BaseActivity

class MyCompanyInfoActivity : BaseActivity() {

    /**
     * These ids are sent back with the commit; they start as "0", are overwritten from the intent
     * in init, and are overwritten again from the load response.
     */
    private var companyId: String = "0"
    private var groupId: String = "0"

    companion object {
        fun startIntent(context: Context, companyId: String = "0", groupId: String = "0") {
            val intent = Intent(context, MyCompanyInfoActivity::class.java)
            intent.putExtra("companyId", companyId)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_company_info)
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("公司信息")

        // A missing extra gives null, which is mapped to "0"; for example, startIntent(context)
        // with no ids stores "0" for both.
        companyId = intent.getStringExtra("companyId") ?: "0"
        groupId = intent.getStringExtra("groupId") ?: "0"

        tvCommit.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                requestCommit()
            }
        })
    }

    private fun initData() {
        requestFindCompany()
    }

    private fun requestFindCompany() {
        OkGo.get<SaveCompanyInfoRawResponse>(UrlManager.lodingMyCompanyInfo)
                .execute(object : LoadingCallback<SaveCompanyInfoRawResponse>(mContext) {
                    override fun onSuccess(response: Response<SaveCompanyInfoRawResponse>) {
                        // Inside run, bare names refer to the response body, so the activity's own
                        // fields have to be reached through this@MyCompanyInfoActivity.
                        response.body().run {
                            this@MyCompanyInfoActivity.companyId = this.companyId
                            this@MyCompanyInfoActivity.groupId = this.groupId

                            etCompanyName.setText(this.companyName)
                            etLegalPerson.setText(this.legalPerson)
                            etContact.setText(this.contact)
                            etLicenseNumber.setText(this.licenseNumber)
                            etVocation.setText(this.vocation)
                            etAddress.setText(this.address)
                        }
                    }
                })
    }

    private fun requestCommit() {
        val request: PostRequest<SaveCompanyInfoRawResponse> =
                OkGo.post(UrlManager.saveCompanyInfo)
        val raw = SaveCompanyInfoRawResponse()
        // prepareData fills the new object in place, so it has to run before the object is
        // serialized in the next step.
        prepareData(raw)

        request.upJson(GsonUtils.toJson(raw))
                .execute(object : LoadingCallback<SaveCompanyInfoRawResponse>(mContext) {
                    override fun onSuccess(response: Response<SaveCompanyInfoRawResponse>) {
                        ToastUtils.showShort("提交成功")
                        // The result is set before finish so that a caller that started this
                        // screen for a result receives RESULT_OK.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
    }

    private fun prepareData(raw: SaveCompanyInfoRawResponse) {
        raw.run {
            address = etAddress.text.toString()
            companyId = this@MyCompanyInfoActivity.companyId
            companyName = etCompanyName.text.toString()
            contact = etContact.text.toString()
            groupId = this@MyCompanyInfoActivity.groupId
            legalPerson = etLegalPerson.text.toString()
            licenseNumber = etLicenseNumber.text.toString()
            vocation = etVocation.text.toString()
        }
    }
}
