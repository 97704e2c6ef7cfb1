/*
 * Section adapter over MasterMapEntity: header entries show a group name, while ordinary entries
 * show a name and two activation counts taken from t.
 */
package com.lanvinix.sys.function.main.master.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.master.bean.MasterMapEntity

/**
 * The first layout is for ordinary items and the second for headers; null data starts the list
 * empty.
 */
class MasterMapAdapter : BaseSectionQuickAdapter<MasterMapEntity, BaseViewHolder>(
    R.layout.item_master_child_map,
    R.layout.item_master_map,
    null
) {
    override fun convertHead(helper: BaseViewHolder, item: MasterMapEntity) {
        helper.getView<TextView>(com.lanvinix.huikexing.R.id.tvName).text = item.groupName
    }

    override fun convert(helper: BaseViewHolder, item: MasterMapEntity) {
        // Non-header entries must carry a MasterChildEntity in t.
        helper.getView<TextView>(com.lanvinix.huikexing.R.id.tvGroupName).text = item.t.name
        // Month count comes first, so 3 this month and 10 in total renders "(3,10)".
        helper.getView<TextView>(com.lanvinix.huikexing.R.id.tvCount).text =
            "(" + item.t.monthActivateCount + "," + item.t.totalActivateCount + ")"
    }


}
