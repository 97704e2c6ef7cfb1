/*
 * Acts on business codes from client responses against whatever activity ActivityManager reports
 * as current, and does nothing when there is none. Code 10000 logs the user out and opens login.
 * Code 10001 shows a real-name verification prompt, and the shared isShowDialog flag keeps it to
 * one prompt at a time. Other codes are ignored.
 */
package com.lanvinix.sys.net

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.lanvinix.sys.R
import com.lanvinix.sys.function.login.LoginActivity
import com.lanvinix.sys.function.main.my.MyVerifyActivity
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.utils.ActivityManager

/**客户端接口的业务码统一交给此处处理!
 */
object ServiceProcess {
    /**用于判断是否正在显示 请实名的dialog
     */
    var isShowDialog = false

    fun processWithCode(serviceCode: Int) {
        val currentActivity = ActivityManager.getInstance().currentActivity ?: return
        when (serviceCode) {
            10000 -> {
                // Logout runs before LoginActivity starts, and the current activity is left open
                // here.
                LoginMgr.getInstance().logout()
                LoginActivity.startIntent(currentActivity)
            }
            10001 -> {
                // isShowDialog stops repeated 10001 codes from stacking prompts. onCancel resets it,
                // so both buttons call cancel(); so does a prompt that fails to show.
                if (isShowDialog) return
                // When the user is already on MyVerifyActivity, no prompt is shown and the flag is
                // left unchanged.
                if (currentActivity !is MyVerifyActivity) {
                    isShowDialog = true
                    try {
                        MaterialDialog(currentActivity).show {
                            icon(R.mipmap.ic_launcher)
                            title(text = "提示")
                            message(text = "您还未实名认证,请先实名认证")
                            positiveButton(text = "去实名") {
                                it.cancel()
                                MyVerifyActivity.startIntent(currentActivity)
                            }
                            // Closing the prompt also finishes the activity that was current when
                            // the code arrived.
                            negativeButton(text = "关闭") {
                                it.cancel()
                                currentActivity.finish()
                            }
                            onCancel {
                                isShowDialog = false
                            }
                        }
                    } catch (e: Exception) {
                        // No prompt is up, so the next 10001 may show one
                        isShowDialog = false
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
