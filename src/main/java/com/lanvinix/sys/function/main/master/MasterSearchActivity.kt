/*
 * Looks up a person by phone number, then submits that record to an apply endpoint chosen by the
 * MasterEnum passed in. The search key on etPhone runs requestQuery. Its success stores userData
 * and reveals the result. tvSave calls requestSave only once userData is set, and a successful
 * save closes the screen.
 */
package com.lanvinix.sys.function.main.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.master.bean.MasterBean
import com.lanvinix.sys.function.main.master.bean.MasterEnum
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback
import kotlinx.android.synthetic.main.activity_master_add.*
import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.ktext.visible

class MasterSearchActivity : BaseActivity() {

    /**
     * Read from the "enum" extra in onCreate. It must be assigned before init runs, because init
     * reads its title.
     */
    private lateinit var enum: MasterEnum

    private var userData: MasterBean? = null


    companion object {
        fun startIntent(context: Context, enum: MasterEnum) {
            val intent = Intent(context, MasterSearchActivity::class.java)
            // This key must match the one read in onCreate, or the cast there fails.
            intent.putExtra("enum", enum)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_add)
        enum = intent.getSerializableExtra("enum") as MasterEnum
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText(enum.title)

        etPhone.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; returning false for other actions leaves
                // their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestQuery()
                    KeyboardUtils.hideSoftInput(etPhone)
                    return true
                }
                return false
            }
        })

        tvSave.text = enum.title
        tvSave.setOnClickListener {
            // userData stays null until a query succeeds, so this toast blocks saving before any
            // lookup.
            if (userData == null) {
                ToastUtils.showShort("请先输入手机号码查询!")
            } else {
                requestSave()
            }
        }

    }

    private fun initData() {

    }

    private fun requestQuery() {
        OkGo.get<MasterBean>(UrlManager.findMasterApprenticeUser)
            .params("phone", etPhone.text.toString())
            .execute(object : LoadingCallback<MasterBean>(mContext) {
                override fun onSuccess(response: Response<MasterBean>) {
                    userData = response.body()
                    llContent.visible()
                    // Null fields print as "null", so a missing groupName yields text ending in
                    // "-null".
                    tvName.text = "${userData?.name}-${userData?.groupName}"
                    tvPhone.text = userData?.phone
                }
            })
    }

    private fun requestSave() {
        // MASTER posts to applyMaster; every other enum value posts to applyApprentice.
        val url = if (enum == MasterEnum.MASTER) {
            UrlManager.applyMaster
        } else {
            UrlManager.applyApprentice
        }
        OkGo.post<MasterBean>(url)
            .upJson(GsonUtils.toJson(userData))
            .execute(object : LoadingCallback<MasterBean>(mContext) {
                override fun onSuccess(response: Response<MasterBean>) {
                    ToastUtils.showShort(enum.title + "成功")
                    finish()
                }
            })
    }
}
