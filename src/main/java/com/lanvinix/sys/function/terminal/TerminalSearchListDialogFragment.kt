/*
 * Shows a summary card for one terminal from a search result. newInstance stores the result item
 * in the arguments as a Serializable. onCreateView removes the title and makes the window
 * background transparent, onViewCreated fills in the serial, merchant number and binding time, and
 * onResume sizes and dims the window. A caller may register one dismiss listener, which onDismiss
 * calls after the base class has handled the dismissal.
 */
package com.lanvinix.sys.function.terminal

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
import com.lanvinix.sys.function.terminal.bean.TerminalSearchListResponse

class TerminalSearchListDialogFragment : DialogFragment() {
    var baseView: View? = null
    companion object {
        fun newInstance(data: TerminalSearchListResponse.ContentBean): TerminalSearchListDialogFragment {
            val fragment = TerminalSearchListDialogFragment()
            val args = Bundle()
            args.putSerializable("data", data)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A title-less window feature has to be requested before the content view is set, so this
        // is done before the layout is inflated.
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.run {
                setBackgroundDrawableResource(R.color.color_00000000)
            }
        }
        baseView = inflater.inflate(R.layout.dialog_terminal, container)
        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives null if the key is missing or holds another type; each text view is
        // then set to null and shows nothing.
        val data =
            arguments?.getSerializable("data") as? TerminalSearchListResponse.ContentBean
        requireView().findViewById<TextView>(R.id.tvTerminalSerial).text = data?.terminalSerial
        requireView().findViewById<TextView>(R.id.tvMerchantNo).text = data?.merchantNo
        requireView().findViewById<TextView>(R.id.tvBindingTime).text = data?.bindingTime
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.run {
            // The window exists by onResume, so its size is set here. For example, a 1080 px wide
            // screen at density 3 gives 1080 - 90 = 990 px, which leaves 15 dp on each side; the
            // height wraps the content.
            setLayout(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f), WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER) //可设置dialog的位置
            setBackgroundDrawableResource(R.color.color_00000000) //背景透明
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
            // The attributes getter returns the layout params, and assigning them back through the
            // setter applies the 0.8 dimAmount to the window.
            val params = attributes
            params.dimAmount = 0.8f //设置dialog 背景亮度
            attributes = params
        }
    }


    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal logic, and does nothing if no listener was set.
        onDismissListener?.onDismiss(dialog)
    }
}
