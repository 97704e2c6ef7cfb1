/*
 * Displays a verified name and ID number passed in as extras by startIntent, masking the middle of
 * the ID before showing it.
 */
package com.lanvinix.sys.function.main.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lanvinix.sys.R
import kotlinx.android.synthetic.main.activity_verify.*
import me.dormevel.kilebaselibrary.BaseActivity

class VerifyCompleteActivity : BaseActivity() {

    companion object {
        fun startIntent(context: Context, name: String, idCard: String) {
            val intent = Intent(context, VerifyCompleteActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("idCard", idCard)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify)
        init()
        initData()
    }

    private fun init() {
        titleBar.setTitleText("实名认证")
        titleBar.setBackClickListener(this)

        // Missing extras fall back to empty strings, so the fields show blank instead of failing.
        val name = intent.getStringExtra("name") ?: ""
        val idCard = intent.getStringExtra("idCard") ?: ""
        tvName.text = name
        // 身份证号中间十位打码，末位可为 X
        tvIdCard.text = idCard.replace("(\\d{4})\\d{10}(\\d{3}[\\dXx])".toRegex(), "$1****$2")
    }

    private fun initData() {

    }

}
