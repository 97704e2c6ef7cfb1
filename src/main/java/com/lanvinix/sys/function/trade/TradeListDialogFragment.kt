/*
 * Shows one trade's details in a centred, dimmed dialog. newInstance stores the row's bean in the
 * arguments under "data", onViewCreated reads it back into four text views, and onResume sizes and
 * dims the window. A listener set from outside is called after the standard dismiss handling.
 */
package com.lanvinix.sys.function.trade

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.lanvinix.sys.R
import com.lanvinix.sys.function.trade.bean.TradeListResponse

/**
 *交易信息弹框
 */
class TradeListDialogFragment : DialogFragment() {

    //这里View是全局变量
    var baseView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature must be requested before the dialog's content is added, so this runs
        // before the layout is inflated.
        dialog?.run {
            //去除默认标题
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.run {
                setBackgroundDrawableResource(R.color.color_00000000)
            }
        }
        baseView = inflater.inflate(R.layout.dialog_trade, container)
        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments hold no ContentBean, bean is null and each text view receives null
        // text.
        val bean = arguments?.getSerializable("data") as? TradeListResponse.ContentBean
        // view is the baseView returned from onCreateView, so the non-null assertion holds once
        // that method has returned it.
        this.view!!.findViewById<TextView>(R.id.tvTerProductCodeName).text=bean?.terProductCodeName
        this.view!!.findViewById<TextView>(R.id.tvMerchantNo).text= bean?.merchantNo
        this.view!!.findViewById<TextView>(R.id.tvTradeNo).text= bean?.tradeNo
        this.view!!.findViewById<TextView>(R.id.tvFeeAmt).text= bean?.feeAmt


    }

    override fun onResume() {
        super.onResume()
        //去除DialogFragment背景色
        dialog?.run {
            window?.run {
                // Width is the screen width less 30dp, leaving 15dp on each side once centred;
                // height follows the content.
                setLayout(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f), WindowManager.LayoutParams.WRAP_CONTENT)
                val params = attributes
                setGravity(Gravity.CENTER)
                setBackgroundDrawableResource(R.color.color_00000000)
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // dimAmount applies only with FLAG_DIM_BEHIND set, and the edited params must be
                // written back to attributes to take effect.
                params.dimAmount = 0.8f
                attributes = params
            }
        }
    }

    private var onDismissListener: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        onDismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The external listener runs after the fragment's own dismiss handling; with none set,
        // nothing extra happens.
        onDismissListener?.onDismiss(dialog)
    }


    companion object {

        fun newInstance(data: TradeListResponse.ContentBean) =
            TradeListDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", data)
                }
            }
    }
}
