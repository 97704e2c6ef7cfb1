/*
 * Builds dialogs on a shared frame. onCreateView inflates the base layout and places the
 * subclass's content layout inside its llContent container, and onResume sizes, centres and dims
 * the window. The setters look up the title, positive and negative views through baseView, so they
 * only take effect after onCreateView has run; before that baseView is null and each call does
 * nothing. A listener given to setOnDismissListener runs after the fragment's own dismiss
 * handling.
 */
package com.lanvinix.sys.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.lanvinix.sys.R

/**
 * 弹窗基类
 */
abstract class BaseDialogFragment : DialogFragment() {

    //内容布局，由子类提供
    abstract fun getContentLayout(): Int

    /**
     * Stays null until onCreateView, and every setter below skips its work while it is null.
     */
    var baseView: View? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawableResource(R.color.color_00000000)
        }

        baseView = inflater.inflate(R.layout.dialog_base, container)
        // The content is inflated without a parent and then added into llContent, so the subclass
        // layout sits inside the shared frame.
        val contentView = inflater.inflate(getContentLayout(), null)
        baseView?.findViewById<LinearLayout>(R.id.llContent)?.addView(contentView)
        return baseView
    }

    /**
     * 设置弹窗大小，位置
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            // The width is the screen width minus 80dp, which leaves 40dp on each side, and the
            // height wraps the content. For example, a 1080px screen at 3x density gives 1080 -
            // 240 = 840px.
            setLayout((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f)), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(R.color.color_00000000)

            //背景透出
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Reassigning attributes makes the window apply the new dim amount of 0.2, a light
            // shade behind the dialog.
            attributes = attributes.apply { dimAmount = 0.2f }
        }
    }

    //------------------------------------------------------------对外提供的Api------------------------------------------------------------
    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener) {
        onDismissListener = dismissListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This is called after super, so the fragment finishes its own dismiss handling before the
        // caller's listener runs.
        onDismissListener?.onDismiss(dialog)
    }

    fun setPositiveClickListener(onClickListener: View.OnClickListener) {
        baseView?.findViewById<TextView>(R.id.tvPositive)?.setOnClickListener(onClickListener)
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setPositiveVisible(visiable: Int) {
        baseView?.findViewById<TextView>(R.id.tvPositive)?.visibility = visiable
    }

    fun setNegativeClickListener(onClickListener: View.OnClickListener) {
        baseView?.findViewById<TextView>(R.id.tvNegative)?.setOnClickListener(onClickListener)
    }

    fun setTitle(title: String) {
        baseView?.findViewById<TextView>(R.id.tvTitle)?.text = title
    }

    fun setPositive(text: String, onClickListener: View.OnClickListener) {
        baseView?.findViewById<TextView>(R.id.tvPositive)?.visibility = View.VISIBLE
        baseView?.findViewById<TextView>(R.id.tvPositive)?.text = text
        baseView?.findViewById<TextView>(R.id.tvPositive)?.setOnClickListener(onClickListener)
    }

    fun setNegative(text: String, onClickListener: View.OnClickListener) {
        baseView?.findViewById<TextView>(R.id.tvNegative)?.visibility = View.VISIBLE
        baseView?.findViewById<TextView>(R.id.tvNegative)?.text = text
        baseView?.findViewById<TextView>(R.id.tvNegative)?.setOnClickListener(onClickListener)
    }

}
