/*
 * Offers a companion helper that shows a MaterialDialog on the given context with no title, text
 * or buttons set.
 */
package com.lanvinix.sys.view

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

/**
 * 弹窗工厂
 */
class DialogFactory {
    companion object {
        fun getADialog(context: Context) {
            MaterialDialog(context).show()
        }
    }

}
