/*
 * Renders the message list: each row shows title, status label and body, plus action buttons whose
 * labels depend on the message type string. The processing status decides whether the buttons or
 * the read time appear. Both button taps are registered as child clicks, so the screen using the
 * adapter decides what agreeing, refusing or acknowledging does.
 */
package com.lanvinix.sys.function.main.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.bean.MyMessageListResponse

import kotlinx.android.synthetic.main.item_message_list.view.*

import me.dormevel.kilebaselibrary.ktext.gone
import me.dormevel.kilebaselibrary.ktext.setTextColorRes
import me.dormevel.kilebaselibrary.ktext.visible

/**
 * Description:消息列表适配器
 */
class MyMessageAdapter : BaseQuickAdapter<MyMessageListResponse.ContentBean, BaseViewHolder>(R.layout.item_message_list) {

    override fun convert(helper: BaseViewHolder, item: MyMessageListResponse.ContentBean) {
        helper.apply {
            with(itemView) {
                tvName.text = item.messTitle
                tvStatus.text = item.statusName
                tvContent.text = item.messInfo
            }
            addOnClickListener(com.lanvinix.huikexing.R.id.tvPositive)
                    .addOnClickListener(com.lanvinix.huikexing.R.id.tvNegative)
            // type is compared with enum constant names, so a row only gets button labels when the
            // string matches exactly, e.g. "APPRENTICE"; the two review types get agree and
            // refuse, and the other three get a single acknowledge button with the negative one
            // hidden.
            when (item.type) {
                MessType.APPRENTICE.name -> {
                    //入伙申请审核
                    itemView.run {
                        tvPositive.text = "同意"
                        tvNegative.text = "拒绝"
                        tvPositive.visible()
                        tvNegative.visible()
                    }
                }
                MessType.MASTER.name -> {
                    //收徒申请审核
                    itemView.run {
                        tvPositive.text = "同意"
                        tvNegative.text = "拒绝"
                        tvPositive.visible()
                        tvNegative.visible()
                    }
                }
                MessType.TERNIMALS_BUY.name -> {
                    //终端购买类型离线
                    itemView.run {
                        tvPositive.text = "知晓"
                        tvPositive.visible()
                        tvNegative.gone()
                    }
                }
                MessType.TERNIMALS_TRANSFER.name -> {
                    //终端转账审核
                    itemView.run {
                        tvPositive.text = "知晓"
                        tvPositive.visible()
                        tvNegative.gone()
                    }
                }
                MessType.TERMINAL_BACK.name -> {
                    //终端返还发货单反馈
                    itemView.run {
                        tvPositive.text = "知晓"
                        tvPositive.visible()
                        tvNegative.gone()
                    }
                }
            }

            // 已处理的消息隐藏操作按钮并显示阅读时间
            if (item.status != "untreated") {
                itemView.run {
                    llFunc.gone()
                    tvStatus.setTextColorRes(R.color.color_4ba8ff)
                    tvReadTime.visible()
                    tvReadTime.text = item.readTime
                }
            } else {
                // Rows are recycled, so this branch must bring back the button bar and hide the
                // read time that a handled item bound earlier may have left.
                itemView.run {
                    llFunc.visible()
                    tvReadTime.gone()
                    tvStatus.setTextColorRes(R.color.color_ff9f23)
                }
            }
        }
    }
}
