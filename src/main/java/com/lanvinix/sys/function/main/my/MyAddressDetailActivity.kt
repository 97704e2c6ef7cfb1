/*
 * Edits or creates one delivery address and can delete a stored one. An optional bean arrives as
 * the Serializable "data" extra and pre-fills the name, phone, address and default switch; without
 * one the form starts empty. Saving builds a new bean from the fields plus the original id, stops
 * with a toast if the address is empty, and posts it as JSON. Deleting is offered only when the id
 * is non-zero. It sends the id as a URL parameter. Both requests show a toast, set RESULT_OK and
 * close the screen on success.
 */
package com.lanvinix.sys.function.main.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.bean.MyAddressSaveRawResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback
import kotlinx.android.synthetic.main.activity_my_address_detail.*
import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.ktext.setTextColorRes
import me.dormevel.kilebaselibrary.ktext.visible

class MyAddressDetailActivity : BaseActivity() {

    /**
     * Holds the bean being edited; the save path reads only its deliveryAddressId.
     */
    private var data: MyAddressSaveRawResponse = MyAddressSaveRawResponse()

    companion object {
        fun startIntent(context: Context, contentBean: MyAddressSaveRawResponse? = null) {
            val intent = Intent(context, MyAddressDetailActivity::class.java)
            intent.putExtra("data", contentBean)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_address_detail)

        init()
    }

    private fun init() {
        // Falls back to a new bean when the extra is missing or of another type, which turns the
        // screen into a new-address form.
        data = intent.getSerializableExtra("data") as? MyAddressSaveRawResponse ?: MyAddressSaveRawResponse()

        titleBar.setBackClickListener(this)
        titleBar.setTitleText("收货地址")
        titleBar.rightTv.text = "保存"
        titleBar.rightTv.setTextColorRes(R.color.color_5c93f8)
        titleBar.rightTv.setOnClickListener {
            requestSave()
        }
        titleBar.rightTv.visible()

        // The initial state is set before the listener is attached, so the listener fires only on
        // user changes.
        switcherX.setChecked(data.isDefaultDeliveryAddress, false)
        switcherX.setOnCheckedChangeListener {
            data.isDefaultDeliveryAddress = it
        }

        // Null fields from the bean are shown as empty text.
        etDeliveryName.setText(data.deliveryName ?: "")
        etDeliveryPhone.setText(data.deliveryPhone ?: "")
        etAddress.setText(data.address ?: "")

        // An id of 0 counts as an address not yet stored, so the delete row is only shown and
        // wired for an existing address.
        if (data.deliveryAddressId != 0L) {
            llDelete.visible()
            llDelete.setOnClickListener {
                requestDelete()
            }
        }
    }

    /**
     * 保存(新增&编辑)
     */
    private fun requestSave() {
        OkGo.post<MyAddressSaveRawResponse>(UrlManager.deliveryAddressSave)
            .apply {
                // A fresh bean is used, so only the five fields filled by prepareData are sent,
                // and anything else keeps its defaults.
                val rawResponse = MyAddressSaveRawResponse()
                prepareData(rawResponse)
                // isValidSave returns false when the address is empty. Because apply is inline,
                // this return leaves requestSave, so execute is never reached.
                if (!isValidSave(rawResponse)) {
                    return
                }
                upJson(GsonUtils.toJson(rawResponse))
            }.execute(object : LoadingCallback<MyAddressSaveRawResponse>(mContext) {
                override fun onSuccess(response: Response<MyAddressSaveRawResponse>) {
                    ToastUtils.showShort("保存成功")
                    // The list screen reloads in its onResume whether or not anyone reads this
                    // result.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    /**
     * 删除
     */
    private fun requestDelete() {
        OkGo.delete<Map<*, *>>(UrlManager.deliveryAddressDelete)
            .isSpliceUrl(true)
            .params("deliveryAddressId", data.deliveryAddressId)
            .execute(object : LoadingCallback<Map<*, *>>(mContext) {
                override fun onSuccess(response: Response<Map<*, *>>) {
                    // The reply is read as a plain map; if it has no "mess" entry, a default
                    // success text is shown.
                    val mess = response.body()["mess"] as String?
                    ToastUtils.showShort(mess?:"删除成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    private fun prepareData(rawResponse: MyAddressSaveRawResponse) {
        rawResponse.address = etAddress.text.toString()
        rawResponse.deliveryName = etDeliveryName.text.toString()
        // The switch is read directly, and it always matches data.isDefaultDeliveryAddress because
        // its listener keeps the two in step.
        rawResponse.isDefaultDeliveryAddress = switcherX.isChecked
        rawResponse.deliveryPhone = etDeliveryPhone.text.toString()
        rawResponse.deliveryAddressId = data.deliveryAddressId
    }

    private fun isValidSave(rawResponse: MyAddressSaveRawResponse): Boolean {
        // Only the address is checked, so an empty name or phone still saves, and an address of
        // only spaces passes.
        if (rawResponse.address == null || rawResponse.address!!.isEmpty()) {
            ToastUtils.showShort("收货地址不能为空!")
            return false
        }
        return true
    }
}
