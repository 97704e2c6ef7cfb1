/*
 * Shows the user's profile and, below it, either an entry point for adding a company or the
 * company's details, and reloads all of it each time the screen resumes. request fetches a
 * MyProfileResponse and fills the personal text views. It also stores groupId from the user data
 * and companyId from the company data, then chooses which of the two company layouts to show.
 * Clicking the entry point opens MyCompanyInfoActivity with the stored ids, and returning from
 * that screen triggers onResume, so details saved there appear on the next load.
 */
package com.lanvinix.sys.function.main.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.bean.MyProfileResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback

import kotlinx.android.synthetic.main.activity_my_profile.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.ktext.gone
import me.dormevel.kilebaselibrary.ktext.visible

class MyProfileActivity : BaseActivity() {

    /**
     * These ids are passed to MyCompanyInfoActivity. They stay "0" until a load supplies them, and
     * they keep their last value when a later response lacks the matching part.
     */
    private var companyId: String = "0"
    private var groupId: String = "0"

    companion object {
        fun startIntent(context: Context) {
            val intent = Intent(context, MyProfileActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        init()
        initData()
    }

    private fun init() {
        titleBar.setBackClickListener(this)
        titleBar.setTitleText("我的资料")

        llCompanyInfo.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyCompanyInfoActivity.startIntent(mContext, companyId, groupId)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the data after the user returns from the
        // company form.
        request()
    }

    private fun request() {
        OkGo.get<MyProfileResponse>(UrlManager.myProfile)
            .execute(object : LoadingCallback<MyProfileResponse>(mContext) {
                override fun onSuccess(r: Response<MyProfileResponse>) {

                    val response = r.body()

                    val userInfo = response.myUserResourceInfoDTO
                    userInfo?.run {
                        tvCname.text = this.cname
                        tvPhone.text = this.phone
                        tvJobNum.text = this.jobNum
                        tvAccountBankNo.text = this.accountBankNo
                        tvAccountBank.text = this.accountBank
                        tvAgencyNum.text = this.agencyNum
                        tvIdentityNo.text = this.identityNo
                        tvMyParentName.text = this.myParentName

                        // This is set only when userInfo is non-null, because it sits inside the
                        // safe-call run block.
                        this@MyProfileActivity.groupId = this.groupId
                    }

                    // Both layouts are hidden first and then exactly one is shown. A null
                    // companyInfo shows llCompanyInfo, the clickable entry to the form, and any
                    // non-null value shows llCompany with the details.
                    llCompanyInfo.gone()
                    llCompany.gone()
                    if (response.companyInfo == null) {
                        llCompanyInfo.visible()
                        llCompany.gone()
                    } else {
                        llCompanyInfo.gone()
                        llCompany.visible()

                        val companyInfo = response.companyInfo
                        companyInfo?.run {
                            tvCompanyName.text = this.companyName
                            tvLegalPerson.text = this.legalPerson
                            tvContact.text = this.contact
                            tvLicenseNumber.text = this.licenseNumber
                            tvVocation.text = this.vocation
                            tvAddress.text = this.address

                            this@MyProfileActivity.companyId = this.companyId
                        }
                    }

                }
            })
    }

    private fun initData() {
    }
}
