/*
 * Shows a QR code for an invite link and lets the user save the screen content as an image. The
 * mode comes in through an Intent extra and is read in onCreate before init. It decides the title
 * and the inviteType sent to the server. init sets up the save button and immediately requests the
 * invite URL. When the response arrives, the URL is encoded into a QR bitmap with the launcher
 * icon as its logo and shown in ivQR. Saving asks for storage permission at runtime first.
 */
package com.lanvinix.sys.function.main.my

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback
import com.lanvinix.sys.utils.QRCode
import com.lanvinix.sys.utils.ViewUtil
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_invite_qr.*
import me.dormevel.kilebaselibrary.BaseActivity

class InviteQRActivity : BaseActivity() {

    companion object {

        // 邀请业务员
        var MODE_SALE = 1
            private set

        // 邀请合伙人
        var MODE_COMPANY = 2
            private set

        fun startIntent(context: Context, mode: Int) {
            val intent = Intent(context, InviteQRActivity::class.java)
            intent.putExtra("mode", mode)
            context.startActivity(intent)
        }
    }


    private var mMode = MODE_SALE


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_qr)
        // A missing extra defaults to MODE_SALE. This must happen before init, which branches on
        // mMode.
        mMode = intent.getIntExtra("mode", MODE_SALE)
        init()
        initData()
    }

    private fun init() {

        // Only MODE_SALE gets the salesman title; every other value gets the partner title.
        val title = if (mMode == MODE_SALE) {
            "邀请业务员"
        } else {
            "邀请合伙人"
        }
        titleBar.setTitleText(title)
        titleBar.setBackClickListener(this)

        // Joins the app name and the mode title with a hyphen, as "<app name>-<title>".
        tvTitle.text = "${getString(R.string.app_name)}-${title}"

        // Asks for WRITE_EXTERNAL_STORAGE on each click. Once it is granted, llContent is rendered
        // to an image by ViewUtil.getViewToImage, and its boolean result picks the toast. Only a
        // successful save closes the screen.
        tvSaveImage.setOnClickListener {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted { permissions ->
                        val result = ViewUtil.getViewToImage(llContent)
                        if (result) {
                            ToastUtils.showShort("保存成功")
                            finish()
                        } else {
                            ToastUtils.showShort("保存失败")
                        }
                    }
                    .onDenied { permissions ->
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            AndPermission.with(this)
                                    .runtime()
                                    .setting()
                                    .start(0)
                        }
                    }
                    .start()
        }

        // This request starts as soon as init runs, without waiting for any user action. The
        // inviteType is "SALESMAN" in MODE_SALE and "COMPANY" otherwise.
        OkGo.get<Any>(UrlManager.getInviteUrl)
                .params("inviteType", if (MODE_SALE == mMode) "SALESMAN" else "COMPANY")
                .execute(object : LoadingCallback<Any>(mContext) {
                    override fun onSuccess(response: Response<Any>) {
                        // The body is treated as a map and its "inviteUrl" entry is read as a
                        // nullable string. That string is passed straight into
                        // QRCode.createQRCodeWithLogo.
                        val inviteUrl = (response.body() as Map<*, *>)["inviteUrl"] as String?
                        val bitmap = QRCode.createQRCodeWithLogo(inviteUrl, BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                        Glide.with(mContext).load(bitmap).into(ivQR)
                    }
                })

    }

    private fun initData() {
    }


}
