/*
 * Shows the details of one terminal in a dialog. newInstance puts the id into the arguments
 * bundle, and onViewCreated reads it back, makes the confirm button cancel the dialog, then starts
 * the GET request. The success callback copies eight fields of the response body into their text
 * views. The id must be read before request() runs, because request() sends termId as a query
 * parameter.
 */
package com.lanvinix.sys.function.terminal

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.base.BaseDialogFragment
import com.lanvinix.sys.function.terminal.bean.TerminalQueryDetailResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback

/**
 * 终端详情
 */
class TerminalSearchDetailDialog : BaseDialogFragment() {
    companion object {
        /**
         * The id goes in the arguments bundle rather than a constructor, so the system can restore
         * it when it recreates the fragment.
         */
        fun newInstance(termId: String): TerminalSearchDetailDialog {
            val fragment = TerminalSearchDetailDialog()
            val bundle = Bundle()
            bundle.putString("termId", termId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_terminal_query_detail
    }

    /**
     * Stays empty until onViewCreated copies it from the arguments; if the "termId" key is missing
     * it stays empty and is sent as an empty parameter.
     */
    private var termId = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            termId = it.getString("termId") ?: ""
        }
        setPositive("确定", View.OnClickListener {
            dialog?.cancel()
        })
        // Must come after the argument read, since request() uses whatever termId holds at call
        // time.
        request()
    }

    private fun request() {
        OkGo.get<TerminalQueryDetailResponse>(UrlManager.terminalFindTermDetail)
            .params("termId", termId)
            .execute(object : LoadingCallback<TerminalQueryDetailResponse>(activity) {
                override fun onSuccess(response: Response<TerminalQueryDetailResponse>) {
                    // The dialog may be closed by the time the answer comes
                    if (view == null) return
                    val data = response.body()
                    // requireView() cannot throw in this callback because the view == null check
                    // above has already returned early.
                    requireView().findViewById<TextView>(R.id.tvBindingTime).text =
                        data.bindingTime//绑定时间
                    requireView().findViewById<TextView>(R.id.tvDepositAmt).text =
                        data.depositAmt
                    requireView().findViewById<TextView>(R.id.tvForGroup).text = data.forGroup
                    requireView().findViewById<TextView>(R.id.tvReturnAmt).text = data.returnAmt
                    requireView().findViewById<TextView>(R.id.tvTermActivity).text =
                        data.termActivity
                    requireView().findViewById<TextView>(R.id.tvTermBandAndProduct).text =
                        data.termBandAndProductName
                    requireView().findViewById<TextView>(R.id.tvTermStatus).text =
                        data.termStatusName
                    requireView().findViewById<TextView>(R.id.tvTerminalSerial).text =
                        data.terminalSerial
                }
            })
    }
}
