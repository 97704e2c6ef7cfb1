package com.lanvinix.sys.function.main.my.adapter

/**
 * Matched by name against message type strings, so renaming a constant breaks matching.
 */
enum class MessType {
    APPRENTICE, //入伙申请审核
    MASTER, //收徒申请审核
    TERNIMALS_BUY, //终端购买类型离线
    TERNIMALS_TRANSFER, //终端转账审核
    TERMINAL_BACK //终端返还发货单反馈
}
