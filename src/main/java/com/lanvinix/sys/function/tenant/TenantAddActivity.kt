/*
 * Builds a tenant record on one form and posts it to the server as either a save or a commit. Each
 * picker field keeps a display label in its text and the key sent to the server in its tag. These
 * are filled from a drop-down list fetched on start, a date picker, a TenantTerminalEvent, or an
 * existing record when a tenantId other than "0" is passed in. prepareData copies the typed text
 * and the tags into a fresh TenantRawResponse, which requestSave and requestCommit post as a Gson
 * JSON body. On success either request sets RESULT_OK and finishes the activity.
 */
package com.lanvinix.sys.function.tenant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.list.listItems
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.tenant.bean.TenantAddDropDownResponse
import com.lanvinix.sys.function.tenant.bean.TenantRawResponse
import com.lanvinix.sys.function.tenant.bean.TenantTerminalEvent
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.BaseJsonCallback
import com.lanvinix.sys.net.LoadingCallback
import kotlinx.android.synthetic.main.activity_tenant_add.*
import me.dormevel.kilebaselibrary.EventBaseActivity
import org.greenrobot.eventbus.Subscribe

class TenantAddActivity : EventBaseActivity() {
    companion object {
        /**
         * Leaving out tenantId keeps the default "0", which initData treats as a new tenant, so no
         * record is loaded.
         */
        fun startIntent(context: Context, tenantId: String = "0") {
            val intent = Intent(context, TenantAddActivity::class.java)
            intent.putExtra("tenantId", tenantId)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until requestDropDownMenu succeeds. While it is null, the brand, gender,
     * install-need and trade-place pickers only show a retry toast.
     */
    private var addDropDownResponse: TenantAddDropDownResponse? = null
    /**
     * Sent as tenantId with every save or commit. requestFindTenant replaces it with the server's
     * value once a record loads.
     */
    private var tenantId = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tenant_add)
        // init has to run first because it reads tenantId from the intent, and initData then
        // checks that value.
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("商户添加")
        titleBar.setRightImageResource(R.drawable.ic_tenant)
        titleBar.setRightImageListener(View.OnClickListener {
            TenantSearchActivity.startIntent(mContext)
        })
        // A missing extra falls back to "0", so the form starts empty.
        tenantId = intent.getStringExtra("tenantId") ?: "0"
        tvBrandAndProductCode.setOnClickListener {
            if (addDropDownResponse != null) {
                // The labels come from each entry's desc, and the callback index points into the
                // same list. Picking index 1 sets the text to the second entry's desc and the tag
                // to its key.
                MaterialDialog(mContext).listItems(items = addDropDownResponse?.brandAndProductCodeList?.map { it.desc }
                        ?: arrayListOf()) { _, index, _ ->
                    tvBrandAndProductCode.text = addDropDownResponse?.brandAndProductCodeList?.get(index)?.desc ?: ""
                    tvBrandAndProductCode.tag = addDropDownResponse?.brandAndProductCodeList?.get(index)?.key ?: ""
                    // A new brand/model invalidates the chosen terminal
                    tvTernimalId.text = ""
                    tvTernimalId.tag = ""
                }.show()
            } else {
                ToastUtils.showShort("数据未加载,请稍后重试")
            }
        }
        tvGender.setOnClickListener {
            if (addDropDownResponse != null) {
                MaterialDialog(mContext).listItems(items = addDropDownResponse?.genderList?.map { it.desc }
                        ?: arrayListOf()) { _, index, _ ->
                    tvGender.text = addDropDownResponse?.genderList?.get(index)?.desc ?: ""
                    tvGender.tag = addDropDownResponse?.genderList?.get(index)?.key ?: ""
                }.show()
            } else {
                ToastUtils.showShort("数据未加载,请稍后重试")
            }
        }
        tvInstallNeed.setOnClickListener {
            if (addDropDownResponse != null) {
                MaterialDialog(mContext).listItems(items = addDropDownResponse?.installNeedList?.map { it.desc }
                        ?: arrayListOf()) { _, index, _ ->
                    tvInstallNeed.text = addDropDownResponse?.installNeedList?.get(index)?.desc ?: ""
                    tvInstallNeed.tag = addDropDownResponse?.installNeedList?.get(index)?.key ?: ""
                }.show()
            } else {
                ToastUtils.showShort("数据未加载,请稍后重试")
            }
        }
        tvTradePlace.setOnClickListener {
            if (addDropDownResponse != null) {
                MaterialDialog(mContext).listItems(items = addDropDownResponse?.tradePlace?.map { it.desc }
                        ?: arrayListOf()) { _, index, _ ->
                    tvTradePlace.text = addDropDownResponse?.tradePlace?.get(index)?.desc ?: ""
                    tvTradePlace.tag = addDropDownResponse?.tradePlace?.get(index)?.key ?: ""
                }.show()
            } else {
                ToastUtils.showShort("数据未加载,请稍后重试")
            }
        }
        tvBirth.setOnClickListener {
            // Text and tag both hold the yyyy-MM-dd string, so picking 5 March 1990 stores
            // 1990-03-05, which prepareData sends as birth.
            MaterialDialog(this).datePicker { _, date ->
                tvBirth.text = TimeUtils.date2String(date.time, "yyyy-MM-dd")
                tvBirth.tag = TimeUtils.date2String(date.time, "yyyy-MM-dd")
            }.show()
        }
        tvTerminalSelect.setOnClickListener {
            // The tag is null until a brand is picked or a record is loaded, so this blocks
            // terminal search on a fresh form.
            if (tvBrandAndProductCode.tag != null) {
                TenantTerminalSearchActivity.startIntent(mContext, tvBrandAndProductCode.text.toString(), tvBrandAndProductCode.tag.toString())
            } else {
                ToastUtils.showShort("请先选择品牌型号!")
            }
        }

        // tvNegative saves and tvPositive commits. Both build the body through prepareData but
        // post to different URLs.
        tvNegative.setOnClickListener {
            requestSave()
        }

        tvPositive.setOnClickListener {
            requestCommit()
        }
    }

    /**
     * Receives the chosen terminal over EventBus. The serial is shown, and the id is kept as the
     * tag that prepareData sends as ternimalId.
     */
    @Subscribe
    fun getTerminal(event: TenantTerminalEvent) {
        tvTernimalId.text = event.terminalSerial
        tvTernimalId.tag = event.terminalId
    }

    private fun initData() {
        requestDropDownMenu()
        // Only an existing tenant is fetched. The drop-down request runs either way, and the two
        // responses may arrive in any order.
        if (tenantId != "0")
            requestFindTenant()
    }

    private fun requestFindTenant() {
        val url = UrlManager.tenantFindById

        OkGo.get<TenantRawResponse>(url).params("id", tenantId).execute(object : LoadingCallback<TenantRawResponse>(mContext) {
            override fun onSuccess(response: Response<TenantRawResponse>) {
                val rawResponse = response.body()
                // Restoring both the name and the code lets the form show labels and still submit
                // keys without the user reopening any picker.
                tvBrandAndProductCode.text = rawResponse.brandAndProductCodeName
                tvBrandAndProductCode.tag = rawResponse.brandAndProductCode
                tvTernimalId.text = rawResponse.ternimalSerial
                tvTernimalId.tag = rawResponse.ternimalId
                etCname.setText(rawResponse.cname)
                tvGender.text = rawResponse.genderName
                tvGender.tag = rawResponse.gender

                tvBirth.text = rawResponse.birth
                tvBirth.tag = rawResponse.birth

                etPhone.setText(rawResponse.phone)
                etTenantName.setText(rawResponse.tenantName)
                etTenantAddress.setText(rawResponse.tenantAddress)
                // Overwrites the id taken from the intent with the server's, and later save or
                // commit requests carry that id.
                tenantId = rawResponse.tenantId
                tvInstallNeed.text = rawResponse.installNeedName
                tvInstallNeed.tag = rawResponse.installNeed
                tvTradePlace.text = rawResponse.tradePlaceName
                tvTradePlace.tag = rawResponse.tradePlace
            }
        })
    }

    private fun requestSave() {
        val request = OkGo.post<TenantRawResponse>(UrlManager.tenantSaveTenant)
        // A new object is built on every tap, so nothing from an earlier attempt carries over.
        val rawResponse = TenantRawResponse()
        prepareData(rawResponse)
        if (!isValidSave(rawResponse))
            return
        // The whole record goes as the JSON body, and the response body is not read. Success only
        // shows a toast, sets RESULT_OK for the caller and closes the screen.
        request.upJson(GsonUtils.toJson(rawResponse)).execute(object : LoadingCallback<TenantRawResponse>(mContext) {
            override fun onSuccess(response: Response<TenantRawResponse>) {
                ToastUtils.showShort("保存成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    private fun requestCommit() {
        val request = OkGo.post<TenantRawResponse>(UrlManager.tenantCommitTenant)
        val rawResponse = TenantRawResponse()
        prepareData(rawResponse)
        if (!isValidCommit(rawResponse))
            return
        request.upJson(GsonUtils.toJson(rawResponse)).execute(object : LoadingCallback<TenantRawResponse>(mContext) {
            override fun onSuccess(response: Response<TenantRawResponse>) {
                ToastUtils.showShort("提交成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * Fills the given object in place. Picker fields contribute their tag key, with a null tag
     * turned into an empty string, and typed fields contribute their current text. ternimalSerial
     * is the only value taken from a picker's display text.
     */
    private fun prepareData(tenantRawResponse: TenantRawResponse) {
        tenantRawResponse.brandAndProductCode = tvBrandAndProductCode.tag?.toString() ?: ""
        tenantRawResponse.ternimalId = tvTernimalId.tag?.toString() ?: ""
        tenantRawResponse.ternimalSerial = tvTernimalId.text.toString()
        tenantRawResponse.cname = etCname.text.toString()
        tenantRawResponse.gender = tvGender.tag?.toString() ?: ""
        tenantRawResponse.birth = tvBirth.tag?.toString() ?: ""
        tenantRawResponse.phone = etPhone.text.toString()
        tenantRawResponse.tenantName = etTenantName.text.toString()
        tenantRawResponse.tenantId = tenantId
        tenantRawResponse.tenantAddress = etTenantAddress.text.toString()
        tenantRawResponse.installNeed = tvInstallNeed.tag?.toString() ?: ""
        tenantRawResponse.tradePlace = tvTradePlace.tag?.toString() ?: ""
    }

    private fun requestDropDownMenu() {
        val url = UrlManager.tenantEditSelect

        // Only stores the body. The pickers read addDropDownResponse when tapped, so a late
        // response is still used once it arrives.
        OkGo.get<TenantAddDropDownResponse>(url).execute(object : BaseJsonCallback<TenantAddDropDownResponse>() {
            override fun onSuccess(response: Response<TenantAddDropDownResponse>) {
                addDropDownResponse = response.body()
            }
        })
    }

    private fun isValidCommit(rawResponse: TenantRawResponse): Boolean {
        return true
    }

    private fun isValidSave(rawResponse: TenantRawResponse): Boolean {
        return true
    }
}
